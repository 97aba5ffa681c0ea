/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a change to the workspace.
 */
package org.eclipse.core.resources;

public interface IResourceChangeEvent {

    /** The changes of an operation, sent before the build that follows it. */
    int PRE_BUILD = 8;

    /**
     * @return The changes, from the workspace root down.
     */
    IResourceDelta getDelta();

}
