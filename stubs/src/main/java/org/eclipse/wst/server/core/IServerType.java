/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): a kind of server, declared
 * by an org.eclipse.wst.server.core.serverTypes extension.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerType {

    String getId();

    String getName();

    /**
     * @return The type of runtime the servers of this type run on.
     */
    IRuntimeType getRuntimeType();

    /**
     * @return A new, unsaved server of this type on the runtime; a null id makes a unique one.
     */
    IServerWorkingCopy createServer(String id, IFile file, IRuntime runtime, IProgressMonitor monitor);

}
