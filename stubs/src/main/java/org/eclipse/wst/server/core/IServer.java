/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): a server.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;

public interface IServer extends IAdaptable {

    int STATE_UNKNOWN = 0;

    int STATE_STARTING = 1;

    int STATE_STARTED = 2;

    int STATE_STOPPING = 3;

    int STATE_STOPPED = 4;

    int PUBLISH_STATE_FULL = 3;

    String getId();

    String getName();

    /**
     * @return The host name the server runs on.
     */
    String getHost();

    IServerType getServerType();

    /**
     * @return The runtime the server runs on, or null.
     */
    IRuntime getRuntime();

    int getServerState();

    /**
     * @return The modules (projects) added to the server, kept in its attribute <code>modules</code>
     *         as names separated by commas.
     */
    IModule[] getModules();

    void addServerListener(IServerListener listener);

    void removeServerListener(IServerListener listener);

    /**
     * Starts the server through its behaviour, without waiting; listeners hear of its states.
     *
     * @throws CoreException when the server cannot be started
     */
    void start(String launchMode, IProgressMonitor monitor) throws CoreException;

    /**
     * Stops the server through its behaviour, without waiting; listeners hear of its states.
     */
    void stop(boolean force);

    /**
     * @return The server's launch configuration (the one of its type whose attribute
     *         <code>server-id</code> is its id); when it has none and create is true, a new one,
     *         named after the server, set up by the behaviour and saved; else null.
     */
    ILaunchConfiguration getLaunchConfiguration(boolean create, IProgressMonitor monitor) throws CoreException;

    IServerWorkingCopy createWorkingCopy();

    /**
     * Creates the server's delegate if need be.
     *
     * @return The server or its delegate when either is of the class, or null.
     */
    Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);

}
