/*
 * Adds a pre-compile JSP checkbox to the web module export page, in the options group that holds
 * the overwrite checkbox. The checkbox is bound to the PRECOMPILE_JSP model property. It becomes
 * visible only when the model names a project targeted to a WebLogic runtime.
 */
package com.bea.workshop.wls.ui.export;

import com.bea.workshop.wls.core.WebLogicServerUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.jst.servlet.ui.internal.plugin.WEBUIMessages;
import org.eclipse.jst.servlet.ui.internal.wizard.WebComponentExportPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class WlsWebComponentExportPage extends WebComponentExportPage
{

	/**
	 * Checkbox for setting pre-compile JSP option.
	 */
	protected Button preCompileJspCheckbox = null;

	public WlsWebComponentExportPage(IDataModel model, String name,
			IStructuredSelection selection)
	{
		super(model, name, selection);
		this.setTitle(WEBUIMessages.WEB_EXPORT_MAIN_PG_TITLE);
		this.setDescription(WEBUIMessages.WEB_EXPORT_MAIN_PG_DESC);
		this.setImageDescriptor(J2EEUIPlugin.getDefault().getImageDescriptor(
				"export_war_wiz")); //$NON-NLS-1$
		this.setInfopopID("org.eclipse.jst.servlet.ui.webe1000"); //$NON-NLS-1$
	}

	protected void createOptionsGroup(Composite parent)
	{
		super.createOptionsGroup(parent);
		// Depends on super.createOptionsGroup having created overwriteExistingFilesCheckbox; the
		// new box goes into that checkbox's parent.
		Composite optionsGroup = overwriteExistingFilesCheckbox.getParent();
		createPreCompileJspCheckBox(optionsGroup);
	}

	protected void createPreCompileJspCheckBox(Composite optionsGroup)
	{
		preCompileJspCheckbox = new Button(optionsGroup, SWT.LEFT | SWT.CHECK);
		preCompileJspCheckbox.setText(Resources.preCompileJsp);
		// Enabled here but hidden until the checks below pass, so any early return leaves it
		// invisible.
		preCompileJspCheckbox.setEnabled(true);
        preCompileJspCheckbox.setVisible(false);
		synchHelper.synchCheckbox(preCompileJspCheckbox,
				PreCompileJspExportOperation.PRECOMPILE_JSP, null);
		// A null project name returns with the box still hidden, though it is already bound to the
		// model.
		String projName = (String) model
				.getProperty(IJ2EEComponentExportDataModelProperties.PROJECT_NAME);
		if (projName == null)
			return;

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
		// A project not targeted to a WebLogic runtime also leaves the box hidden; only a matching
		// project reaches the lines that show it.
		if ((project == null) || !WebLogicServerUtil.isTargetedToWeblogicRuntime(project))
			return;

		preCompileJspCheckbox.setEnabled(true);
		preCompileJspCheckbox.setVisible(true);
	}

	private static final class Resources extends NLS
	{
		public static String preCompileJsp;
		static
		{
			// Loads the preCompileJsp text from the message bundle named after this class.
			NLS.initializeMessages(WlsWebComponentExportPage.class.getName(),
					Resources.class);
		}
	}
}
