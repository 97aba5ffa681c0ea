/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): the workspace root.
 */
package org.eclipse.core.resources;

public interface IWorkspaceRoot extends IContainer {

    IProject getProject(String name);

    /**
     * @return Every project of the workspace, open or closed, by name.
     */
    IProject[] getProjects();

}
