/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): an editable copy of a
 * server; saving it stores the server in the workspace metadata.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerWorkingCopy extends IServer {

    void setName(String name);

    void setRuntime(IRuntime runtime);

    /**
     * @return The saved server this copy edits, or null for a new one not saved yet.
     */
    IServer getOriginal();

    /**
     * Adds modules to the server and removes others from it.
     */
    void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException;

    /**
     * @return The saved server.
     */
    IServer save(boolean force, IProgressMonitor monitor) throws CoreException;

}
