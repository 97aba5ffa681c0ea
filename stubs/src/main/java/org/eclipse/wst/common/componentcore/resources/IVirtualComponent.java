/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.componentcore.resources): a
 * module as it is deployed, a project's or a binary archive's.
 */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IProject;

public interface IVirtualComponent {

    /**
     * @return The module's project; for a binary archive, the project that refers to it.
     */
    IProject getProject();

    /**
     * @return The modules this one refers to, in the order of its component file.
     */
    IVirtualReference[] getReferences();

    /**
     * @return Whether the module is an archive file rather than a project.
     */
    boolean isBinary();

    /**
     * @return A project module's deploy name; a binary archive's path.
     */
    String getDeployedName();

}
