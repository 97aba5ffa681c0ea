/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): a wizard that creates something.
 */
package org.eclipse.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

public interface INewWizard extends IWizard {

    /**
     * Called before the wizard's pages are added, with the workbench's selection.
     */
    void init(IWorkbench workbench, IStructuredSelection selection);

}
