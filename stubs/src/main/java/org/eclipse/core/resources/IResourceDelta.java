/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): the changes under a resource.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResourceDelta {

    int ADDED = 1;

    int REMOVED = 2;

    int CHANGED = 4;

    /**
     * @return The delta of the resource at the path below this one, or null when nothing at or
     *         under it changed.
     */
    IResourceDelta findMember(IPath path);

    /**
     * @return ADDED, REMOVED or CHANGED.
     */
    int getKind();

}
