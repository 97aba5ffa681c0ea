/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a workspace resource.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * A file, folder, project or the workspace root, backed by the file system under the workspace
 * directory.
 */
public interface IResource extends ISchedulingRule {

    int NONE = 0;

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

}
