/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): access to the running workbench.
 */
package org.eclipse.ui;

public final class PlatformUI {

    private PlatformUI() {
    }

    /**
     * @return The workbench that the host started.
     */
    public static IWorkbench getWorkbench() {
        return host.Workbench.getInstance();
    }

}
