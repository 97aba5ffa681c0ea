/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): where a part is shown.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchPartSite {

    IWorkbenchWindow getWorkbenchWindow();

    Shell getShell();

}
