/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): an operation on the workspace.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkspaceRunnable {

    void run(IProgressMonitor monitor) throws CoreException;

}
