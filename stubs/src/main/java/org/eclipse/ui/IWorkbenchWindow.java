/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): a window of the workbench.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {

    Shell getShell();

    IWorkbenchPage getActivePage();

    /**
     * @return The workbench the host started.
     */
    default IWorkbench getWorkbench() {
        return PlatformUI.getWorkbench();
    }

}
