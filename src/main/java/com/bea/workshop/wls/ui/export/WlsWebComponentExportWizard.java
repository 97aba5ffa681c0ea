/*
 * Runs the web module export as a wizard with one WlsWebComponentExportPage. Its data model also
 * declares PRECOMPILE_JSP, so the page's checkbox can bind to it.
 */
package com.bea.workshop.wls.ui.export;

import java.util.Set;

import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.jst.j2ee.internal.web.archive.operations.WebComponentExportDataModelProvider;
import org.eclipse.jst.j2ee.internal.wizard.J2EEArtifactExportWizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelProvider;

public final class WlsWebComponentExportWizard extends J2EEArtifactExportWizard
		implements IExportWizard {

	public WlsWebComponentExportWizard() {
		super();
	}

	public WlsWebComponentExportWizard(IDataModel model) {
		super(model);
	}

	protected IDataModelProvider getDefaultProvider() {
		return new WebComponentExportDataModelProvider() {
            @Override
            public Set getPropertyNames()
            {
				// Extends the superclass's set in place, so that set must be mutable; the added
				// name lets the model hold the PRECOMPILE_JSP value.
				final Set propertyNames = super.getPropertyNames();
				propertyNames.add(PreCompileJspExportOperation.PRECOMPILE_JSP);
				return propertyNames;
			}
		};
	}

	@Override
    public void doAddPages() {
		addPage(new WlsWebComponentExportPage(getDataModel(), "main", getSelection())); //$NON-NLS-1$
	}

	@Override
    protected void doInit() {
		// Same image the page sets for itself in its constructor.
		setDefaultPageImageDescriptor(J2EEUIPlugin.getDefault()
				.getImageDescriptor("export_war_wiz")); //$NON-NLS-1$
	}

}
