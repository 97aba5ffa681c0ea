/*
 * Adds a pre-compile JSP checkbox to the EAR export page, in the same options group as the
 * overwrite checkbox. The checkbox is bound to the PRECOMPILE_JSP data-model property. It is shown
 * and enabled only when the model names a project targeted to a WebLogic runtime; otherwise it
 * stays hidden and disabled.
 */
package com.bea.workshop.wls.ui.export;

import com.bea.workshop.wls.core.WebLogicServerUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIMessages;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.jst.j2ee.internal.wizard.EARComponentExportPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class WlsEARComponentExportPage extends
        EARComponentExportPage {

    /**
     * Checkbox for setting pre-compile JSP option.
     */
    protected Button preCompileJspCheckbox = null;

    public WlsEARComponentExportPage(IDataModel model, String name,
            IStructuredSelection selection) {
        super(model, name, selection);
        this.setTitle(J2EEUIMessages.getResourceString("68"));
        this.setDescription(J2EEUIMessages.getResourceString("69"));
        this.setImageDescriptor(J2EEUIPlugin.getDefault().getImageDescriptor("export_ear_wiz"));
    }

    protected void createOptionsGroup(Composite parent) {
        super.createOptionsGroup(parent);
        // The superclass must have built overwriteExistingFilesCheckbox first, because its parent
        // is the options group the new checkbox joins.
        Composite optionsGroup = overwriteExistingFilesCheckbox.getParent();
        createPreCompileJspCheckBox(optionsGroup);
    }

    protected void createPreCompileJspCheckBox( Composite optionsGroup )
    {
        // Starts hidden and disabled, so every early return below leaves it that way.
        preCompileJspCheckbox = new Button(optionsGroup, SWT.LEFT | SWT.CHECK);
        preCompileJspCheckbox.setText(Resources.preCompileJsp);
        preCompileJspCheckbox.setEnabled(false);
        preCompileJspCheckbox.setVisible(false);

        // Bound before the project checks, so the model property is linked even when the box stays
        // hidden.
        synchHelper.synchCheckbox(preCompileJspCheckbox, PreCompileJspExportOperation.PRECOMPILE_JSP, null);
        String projName = (String)model.getProperty(IJ2EEComponentExportDataModelProperties.PROJECT_NAME );
        if( projName == null )
            return;

        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
        // A missing project and a project not targeted to a WebLogic runtime both keep the option
        // unavailable.
        if ((project == null) || !WebLogicServerUtil.isTargetedToWeblogicRuntime(project))
            return;

        preCompileJspCheckbox.setEnabled(true);
        preCompileJspCheckbox.setVisible(true);
    }

    private static final class Resources extends NLS {
        public static String preCompileJsp;
        static {
            // Messages come from the bundle named for WlsWebComponentExportPage, so both export
            // pages share the same preCompileJsp text.
            NLS.initializeMessages(WlsWebComponentExportPage.class.getName(), Resources.class);
        }
    }
}
