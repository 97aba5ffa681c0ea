/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): the workspace.
 */
package org.eclipse.core.resources;

public interface IWorkspace {

    IWorkspaceRoot getRoot();

}
