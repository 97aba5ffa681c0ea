/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.model): the base of the
 * class that a server type's plugin.xml names as its behaviourClass; it starts and stops the
 * server and tells the host the server's state.
 */
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;

public abstract class ServerBehaviourDelegate {

    private Server server;

    /**
     * Binds the delegate to the saved server it serves; the host calls it once.
     */
    public final void initialize(final IServer theServer) {
        this.server = (Server) theServer;
    }

    /**
     * The host calls it when it wants the server's real state (UpdateServerJob).
     */
    public void initialize(final IProgressMonitor monitor) {
    }

    public final IServer getServer() {
        return this.server;
    }

    /**
     * Sets the server's state and tells its listeners.
     */
    protected final void setServerState(final int state) {
        this.server.setServerState(state);
    }

    /**
     * Sets up the server's new launch configuration; by default it writes nothing.
     */
    public void setupLaunchConfiguration(final ILaunchConfigurationWorkingCopy workingCopy, final IProgressMonitor monitor)
        throws CoreException {
    }

    /**
     * Starts the server in the launch mode (<code>run</code> or <code>debug</code>) without waiting
     * for it; the state tells when it has started.
     */
    public abstract void start(String launchMode, IProgressMonitor monitor) throws CoreException;

    /**
     * Stops the server without waiting for it; force stops it at once.
     */
    public abstract void stop(boolean force);

}
