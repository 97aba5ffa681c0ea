/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): a wizard of File > Export, registered
 * through org.eclipse.ui.exportWizards.
 */
package org.eclipse.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

public interface IExportWizard extends IWizard {

    /**
     * Called before the wizard's pages are added, with the workbench's selection.
     */
    void init(IWorkbench workbench, IStructuredSelection selection);

}
