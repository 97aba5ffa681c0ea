/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): an editable copy of a
 * runtime; saving it stores the runtime in the workspace metadata.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeWorkingCopy extends IRuntime {

    void setName(String name);

    void setLocation(IPath path);

    /**
     * @return The saved runtime this copy edits, or null for a new one not saved yet.
     */
    IRuntime getOriginal();

    /**
     * @return The saved runtime.
     */
    IRuntime save(boolean force, IProgressMonitor monitor) throws CoreException;

}
