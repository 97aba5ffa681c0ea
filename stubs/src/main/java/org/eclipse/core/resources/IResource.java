/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a workspace resource.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * A file, folder, project or the workspace root, backed by the file system under the workspace
 * directory.
 */
public interface IResource extends ISchedulingRule {

    int NONE = 0;

    /** The depth of {@link #findMarkers} that takes the resource and all below it. */
    int DEPTH_INFINITE = 2;

    String getName();

    /**
     * @return The path in the workspace, <code>/project/folder/file</code>.
     */
    IPath getFullPath();

    /**
     * @return The absolute path in the file system.
     */
    IPath getLocation();

    boolean exists();

    IProject getProject();

    /**
     * @param type The marker type, or null for every type.
     * @param includeSubtypes Whether markers of its subtypes count too; the stand-in knows no
     *            subtypes.
     * @return The markers on this resource and, to the depth, on its members.
     */
    IMarker[] findMarkers(String type, boolean includeSubtypes, int depth) throws CoreException;

}
