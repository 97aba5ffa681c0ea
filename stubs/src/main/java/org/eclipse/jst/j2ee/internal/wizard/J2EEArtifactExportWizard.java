/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.wizard): the base of the
 * J2EE export wizards. Its data model comes from the subclass's provider; Finish runs the model's
 * default operation.
 */
package org.eclipse.jst.j2ee.internal.wizard;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelProvider;

public abstract class J2EEArtifactExportWizard extends Wizard implements IExportWizard {

    private IDataModel model;

    private IStructuredSelection selection;

    public J2EEArtifactExportWizard() {
        this(null);
    }

    public J2EEArtifactExportWizard(final IDataModel model) {
        this.model = model;
        setWindowTitle("Export");
        setNeedsProgressMonitor(true);
    }

    protected abstract IDataModelProvider getDefaultProvider();

    public abstract void doAddPages();

    protected abstract void doInit();

    public IDataModel getDataModel() {
        if (this.model == null) {
            this.model = DataModelFactory.createDataModel(getDefaultProvider());
        }
        return this.model;
    }

    public IStructuredSelection getSelection() {
        return this.selection;
    }

    /**
     * A selected project becomes the exported one.
     */
    public void init(final IWorkbench workbench, final IStructuredSelection currentSelection) {
        this.selection = currentSelection;
        if (currentSelection != null && currentSelection.getFirstElement() instanceof IProject) {
            getDataModel().setProperty(IJ2EEComponentExportDataModelProperties.PROJECT_NAME,
                ((IProject) currentSelection.getFirstElement()).getName());
        }
        doInit();
    }

    @Override
    public void addPages() {
        doAddPages();
    }

    /**
     * Runs the export in the wizard's progress area; a failure is shown and keeps the wizard open.
     */
    @Override
    public boolean performFinish() {
        final IDataModelOperation operation = getDataModel().getDefaultOperation();
        final IStatus[] status = {Status.OK_STATUS};
        try {
            getContainer().run(true, false, monitor -> {
                try {
                    status[0] = operation.execute(monitor, null);
                } catch (ExecutionException e) {
                    throw new InvocationTargetException(e);
                }
            });
        } catch (InvocationTargetException e) {
            status[0] = new Status(IStatus.ERROR, J2EEUIPlugin.PLUGIN_ID, String.valueOf(e.getCause().getMessage()), e.getCause());
        } catch (InterruptedException e) {
            return false;
        }
        if (status[0].getSeverity() == IStatus.ERROR) {
            MessageDialog.openError(getShell(), getWindowTitle(), status[0].getMessage());
            return false;
        }
        return true;
    }

}
