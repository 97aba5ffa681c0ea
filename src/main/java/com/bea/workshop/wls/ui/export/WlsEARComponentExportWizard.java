/*
 * Runs the EAR export as a wizard with one WlsEARComponentExportPage. Its data model's property
 * set also holds PRECOMPILE_JSP, so the page's checkbox can bind to it.
 */
package com.bea.workshop.wls.ui.export;

import java.util.Set;

import org.eclipse.jst.j2ee.application.internal.operations.EARComponentExportDataModelProvider;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.jst.j2ee.internal.wizard.J2EEArtifactExportWizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelProvider;

public final class WlsEARComponentExportWizard extends J2EEArtifactExportWizard
		implements IExportWizard {

	public WlsEARComponentExportWizard() {
		super();
	}

	public WlsEARComponentExportWizard(IDataModel model) {
		super(model);
	}

	protected IDataModelProvider getDefaultProvider() {
		return new EARComponentExportDataModelProvider() {
            public Set getPropertyNames()
            {
                // Adds to the set returned by the superclass in place, so that set must be
                // mutable; the added name makes PRECOMPILE_JSP one of the model's properties.
                Set propertyNames = super.getPropertyNames();
                propertyNames.add( PreCompileJspExportOperation.PRECOMPILE_JSP );
                return propertyNames;
            }
		};
	}

	public void doAddPages() {
		addPage(new WlsEARComponentExportPage(getDataModel(), "main", getSelection())); //$NON-NLS-1$
	}

	protected void doInit() {
		// Uses the same image the page sets for itself in its constructor.
		setDefaultPageImageDescriptor(J2EEUIPlugin.getDefault()
				.getImageDescriptor("export_ear_wiz")); //$NON-NLS-1$
	}

}
