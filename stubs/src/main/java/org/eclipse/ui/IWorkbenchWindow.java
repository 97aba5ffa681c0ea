/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): a window of the workbench.
 */
package org.eclipse.ui;

public interface IWorkbenchWindow {

    IWorkbenchPage getActivePage();

}
