/*
 * Holds the archive processor for one export. initialize creates it once under LOCK, except for a
 * pre-operation context, where getArchiveProcessor stays null. close forwards to the processor,
 * which re-zips the archive if it was exploded.
 */
package com.bea.workshop.wls.ui.export;

import com.bea.workshop.common.wtp.java.core.export.IArchiveProcessor;
import com.bea.workshop.common.wtp.java.core.export.IExportContext;

import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class WLSExportContext implements IExportContext {

	private WLSArchiveProcessor _archiveProcessor;

	private boolean _initialized;

	private Object LOCK = new Object();

	private IDataModel _model;

	private boolean _isPreOperation;

	public WLSExportContext(IDataModel model, boolean isPreOperation) {
		_model = model;
		_isPreOperation = isPreOperation;
	}

	public void initialize() {
		synchronized (LOCK) {
			if (!_initialized) {

				_initialized = true;

				// Pre-operation contexts get no processor, so callers must handle null.
				if (!_isPreOperation) {

					_archiveProcessor = new WLSArchiveProcessor(_model);
					_archiveProcessor.initialize();
				}
			}
		}
	}

	public void close() {
		if (_archiveProcessor != null) {
			_archiveProcessor.close();
		}
	}

	public IArchiveProcessor getArchiveProcessor() {
		return _archiveProcessor;
	}

}
