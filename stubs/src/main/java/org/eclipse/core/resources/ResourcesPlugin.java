/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): access to the workspace.
 */
package org.eclipse.core.resources;

import org.eclipse.core.internal.resources.Workspace;

public final class ResourcesPlugin {

    private static IWorkspace workspace;

    private ResourcesPlugin() {
    }

    /**
     * @return The workspace on the directory of <code>Platform.getInstanceLocation()</code>.
     */
    public static synchronized IWorkspace getWorkspace() {
        if (workspace == null) {
            // Made on first use; the real method throws IllegalStateException when no workspace is
            // open.
            workspace = new Workspace();
        }
        return workspace;
    }

}
