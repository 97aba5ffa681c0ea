/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): told of changes to the workspace.
 */
package org.eclipse.core.resources;

public interface IResourceChangeListener {

    void resourceChanged(IResourceChangeEvent event);

}
