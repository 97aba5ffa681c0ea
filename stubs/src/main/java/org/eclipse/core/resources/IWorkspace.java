/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): the workspace.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public interface IWorkspace {

    /** Flag of run: the changes are reported once, when the operation ends. */
    int AVOID_UPDATE = 1;

    IWorkspaceRoot getRoot();

    /**
     * Listeners hear of the changes of each operation, or of each change made outside one.
     */
    void addResourceChangeListener(IResourceChangeListener listener, int eventMask);

    void removeResourceChangeListener(IResourceChangeListener listener);

    /**
     * Runs the action holding the rule; the changes it makes are reported when it ends.
     */
    void run(IWorkspaceRunnable action, ISchedulingRule rule, int flags, IProgressMonitor monitor) throws CoreException;

}
