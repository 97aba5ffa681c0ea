/*
 * Reads and writes the WebLogic settings of a launch configuration. Getters take the saved
 * configuration and setters take a working copy, which must be saved for a change to last.
 * validateStartable checks whether the stored settings can start the server.
 */
package com.bea.workshop.wls.core.server;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.wst.server.core.IServer;

/**
 * The launch configuration of a WebLogic server: the server, the domain's start script, and the
 * debug settings of the start. Implemented by the delegate of the WebLogic launch configuration
 * type.
 */
public interface IWeblogicServerLaunchConfiguration {

    /**
     * Writes the default start script, debug port and run-with-debug flag.
     */
    void setDefaults(ILaunchConfigurationWorkingCopy config);

    /**
     * @return The servers a configuration can start: the WebLogic servers of the workspace.
     */
    IServer[] getSupportedServers(ILaunchConfiguration config);

    /**
     * @return The configuration's server, or null when none is set or it no longer exists.
     */
    IServer getServer(ILaunchConfiguration config);

    void setServer(ILaunchConfigurationWorkingCopy config, IServer server);

    /**
     * @return The port the started server waits for a debugger on; never null.
     */
    String getDebugPort(ILaunchConfiguration config);

    /**
     * The port is kept as a string, the same form getDebugPort returns.
     */
    void setDebugPort(ILaunchConfigurationWorkingCopy config, String port);

    /**
     * Whether the server starts with debugging, waiting on the port from getDebugPort.
     */
    boolean isRunWithDebug(ILaunchConfiguration config);

    void setRunWithDebug(ILaunchConfigurationWorkingCopy config, boolean debug);

    /**
     * @return The file name of the start script in the domain directory, or an empty string.
     */
    String getStartScript(ILaunchConfiguration config);

    /**
     * Takes a file name within the domain directory, the same form getStartScript returns.
     */
    void setStartScript(ILaunchConfigurationWorkingCopy config, String script);

    /**
     * @return An error when the configuration cannot start its server.
     */
    IStatus validateStartable(ILaunchConfiguration config);

}
