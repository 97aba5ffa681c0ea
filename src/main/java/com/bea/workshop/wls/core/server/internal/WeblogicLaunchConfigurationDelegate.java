/*
 * Stores a WebLogic server's start settings in an Eclipse launch configuration and turns a launch
 * into a start-script process. Getters read attributes and the launch environment map, falling
 * back to defaults when reading fails; setters write into a working copy. The debug port and flag
 * live in the environment map so they reach the script as variables. launch validates through
 * validateStartable, lets the server's behaviour decide whether a start is needed, then builds the
 * script command and hands it to the behaviour, which runs and watches it.
 */
package com.bea.workshop.wls.core.server.internal;

import com.bea.workshop.wls.core.WebLogicServerUtil;
import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IWeblogicServerLaunchConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.Server;

/**
 * The delegate of the WebLogic launch configuration type: it keeps a server's start settings and
 * starts the server with them. The server is the attribute <code>server-id</code>, the start
 * script (a file name in the domain directory) the attribute <code>startScript</code>. The debug
 * settings are the environment variables that WebLogic's start scripts read,
 * <code>debugFlag</code> and <code>DEBUG_PORT</code>, kept with the others the launch sets. A
 * configuration with <code>attachDebug</code> set is for attaching a debugger to a running server
 * at the host and port of its connect map, so it starts nothing.
 */
public final class WeblogicLaunchConfigurationDelegate implements ILaunchConfigurationDelegate, IWeblogicServerLaunchConfiguration {

    /**
     * Attribute holding the IServer id that getServer looks up among the WebLogic servers.
     */
    private static final String ATTR_SERVER_ID = "server-id"; //$NON-NLS-1$

    private static final String ATTR_START_SCRIPT = "startScript"; //$NON-NLS-1$

    private static final String ATTR_ATTACH_DEBUG = "attachDebug"; //$NON-NLS-1$

    /**
     * Variable names the start script sees; setVariable keeps them in the same map as the
     * configuration's other variables.
     */
    private static final String ENV_DEBUG_FLAG = "debugFlag"; //$NON-NLS-1$

    private static final String ENV_DEBUG_PORT = "DEBUG_PORT"; //$NON-NLS-1$

    /**
     * Defaults: the platform's startWebLogic script, the behaviour's default debug port, and
     * debugging off; no server is set.
     */
    public void setDefaults(final ILaunchConfigurationWorkingCopy config) {
        setStartScript(config, "startWebLogic." + CorePlugin.getScriptExtension()); //$NON-NLS-1$
        setDebugPort(config, WeblogicServerBehaviour.DEFAULT_DEBUG_PORT);
        setRunWithDebug(config, false);
    }

    public IServer[] getSupportedServers(final ILaunchConfiguration config) {
        final List<IServer> servers = new ArrayList<IServer>();
        for (IServer server : ServerCore.getServers()) {
            if (WebLogicServerUtil.isWebLogicServer(server)) {
                servers.add(server);
            }
        }
        return servers.toArray(new IServer[servers.size()]);
    }

    public IServer getServer(final ILaunchConfiguration config) {
        // A missing or unreadable id becomes the empty string, which no server id equals, so the
        // result is then null.
        final String id = getAttribute(config, ATTR_SERVER_ID, ""); //$NON-NLS-1$
        for (IServer server : getSupportedServers(config)) {
            if (server.getId().equals(id)) {
                return server;
            }
        }
        return null;
    }

    public void setServer(final ILaunchConfigurationWorkingCopy config, final IServer server) {
        config.setAttribute(ATTR_SERVER_ID, server == null ? null : server.getId());
    }

    public String getDebugPort(final ILaunchConfiguration config) {
        // Absent from the environment map means the default port, so getDebugPort never returns
        // null.
        final String port = getEnvironment(config).get(ENV_DEBUG_PORT);
        return port == null ? WeblogicServerBehaviour.DEFAULT_DEBUG_PORT : port;
    }

    public void setDebugPort(final ILaunchConfigurationWorkingCopy config, final String port) {
        setVariable(config, ENV_DEBUG_PORT, port);
    }

    public boolean isRunWithDebug(final ILaunchConfiguration config) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; an absent or other
        // value means false.
        return Boolean.parseBoolean(getEnvironment(config).get(ENV_DEBUG_FLAG));
    }

    public void setRunWithDebug(final ILaunchConfigurationWorkingCopy config, final boolean debug) {
        setVariable(config, ENV_DEBUG_FLAG, String.valueOf(debug));
    }

    public String getStartScript(final ILaunchConfiguration config) {
        return getAttribute(config, ATTR_START_SCRIPT, ""); //$NON-NLS-1$
    }

    public void setStartScript(final ILaunchConfigurationWorkingCopy config, final String script) {
        config.setAttribute(ATTR_START_SCRIPT, script);
    }

    /**
     * @return OK for a configuration that attaches to a remote server; else an error when no
     *         server is set, the server's domain cannot be used, the start script is not a file of
     *         the domain directory, or the debug port is not a port number.
     */
    public IStatus validateStartable(final ILaunchConfiguration config) {
        // An attach configuration starts nothing, so none of the start checks apply to it.
        if (isAttachDebug(config)) {
            return Status.OK_STATUS;
        }
        final IServer server = getServer(config);
        if (server == null) {
            return CorePlugin.createErrorStatus(Messages.launchNoServer);
        }
        final WeblogicServer weblogic = (WeblogicServer) server.loadAdapter(WeblogicServer.class, null);
        // validate rejects a null or empty domain path, so the domain path used below can be
        // appended to.
        final IStatus status = weblogic.validate();
        if (!status.isOK()) {
            return status;
        }
        final String script = getStartScript(config);
        final IPath domain = weblogic.getDomainPath();
        // The script name is resolved against the domain directory and may hold segments, as in
        // bin/startWebLogic.sh; an empty name fails without a file check.
        if (script.length() == 0 || !domain.append(script).toFile().isFile()) {
            return CorePlugin.createErrorStatus(NLS.bind(Messages.launchNoScript, script, domain.toOSString()));
        }
        final String port = getDebugPort(config);
        // The 1 to 5 digit pattern keeps parseInt from overflowing or throwing, and the range test
        // then rejects values such as 0 or 70000 while 8453 passes.
        if (!port.matches("\\d{1,5}") || Integer.parseInt(port) < 1 || Integer.parseInt(port) > 65535) { //$NON-NLS-1$
            return CorePlugin.createErrorStatus(NLS.bind(Messages.launchBadDebugPort, port));
        }
        return Status.OK_STATUS;
    }

    /**
     * Starts the configuration's server: the start script in the domain directory, with the
     * configuration's environment variables. In the <code>debug</code> mode, with run-with-debug,
     * or with the server attribute <code>start_with_debug</code>, <code>debugFlag</code> is true
     * and <code>JAVA_OPTIONS</code> has the server's JVM wait for a debugger on the debug port.
     *
     * @throws CoreException when the configuration attaches to a remote server, or it cannot start
     *             its server
     */
    public void launch(final ILaunchConfiguration config, final String mode, final IProgressMonitor monitor) throws CoreException {
        if (isAttachDebug(config)) {
            // Only the hostname and port entries of the Java remote connect map are used, to name
            // the server the user must attach to.
            final Map<String, String> connect = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, new HashMap<String, String>());
            throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.launchAttach, connect.get("hostname"), connect.get("port")))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // The same checks as validateStartable; a failure is thrown with its status before any
        // server state changes.
        final IStatus status = validateStartable(config);
        if (!status.isOK()) {
            throw new CoreException(status);
        }
        final IServer server = getServer(config);
        final WeblogicServerBehaviour behaviour = (WeblogicServerBehaviour) server.loadAdapter(WeblogicServerBehaviour.class, monitor);
        // False means the server already answers and is now STARTED, so no second process is run.
        if (!behaviour.setupLaunch(mode)) {
            return;
        }
        final File domain = ((WeblogicServer) server.loadAdapter(WeblogicServer.class, monitor)).getDomainPath().toFile();
        final ProcessBuilder command = new ProcessBuilder(new File(domain, getStartScript(config)).getAbsolutePath()).directory(domain);
        // The configuration's variables are put over the environment inherited from the workbench,
        // so a configured variable wins over an inherited one of the same name.
        command.environment().putAll(getEnvironment(config));
        // Debugging is on for the debug launch mode, the configuration's run-with-debug flag, or
        // the server's start_with_debug attribute, read with false as default.
        if ("debug".equals(mode) || isRunWithDebug(config) //$NON-NLS-1$
            || ((Server) server).getAttribute(WeblogicServerBehaviour.ATTR_START_WITH_DEBUG, false)) {
            command.environment().put(ENV_DEBUG_FLAG, "true"); //$NON-NLS-1$
            // The JDWP agent is appended to any JAVA_OPTIONS already present; server=y makes the
            // JVM listen on the debug port and suspend=n lets it start without waiting for a
            // debugger.
            command.environment().put("JAVA_OPTIONS", command.environment().getOrDefault("JAVA_OPTIONS", "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + " -agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=" + getDebugPort(config)); //$NON-NLS-1$
        }
        // The behaviour runs and watches the process; setupLaunch has already made the server
        // STARTING.
        behaviour.startProcess(command);
    }

    /**
     * An unreadable attribute counts as not attaching.
     */
    private static boolean isAttachDebug(final ILaunchConfiguration config) {
        try {
            return config.getAttribute(ATTR_ATTACH_DEBUG, false);
        } catch (CoreException e) {
            return false;
        }
    }

    private static String getAttribute(final ILaunchConfiguration config, final String key, final String defaultValue) {
        try {
            return config.getAttribute(key, defaultValue);
        } catch (CoreException e) {
            return defaultValue;
        }
    }

    /**
     * An absent or unreadable variable map becomes an empty one, so callers never get null.
     */
    private static Map<String, String> getEnvironment(final ILaunchConfiguration config) {
        try {
            return config.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, new HashMap<String, String>());
        } catch (CoreException e) {
            return new HashMap<String, String>();
        }
    }

    /**
     * Read, change and write of the whole map, so the configuration's other variables are kept.
     */
    private static void setVariable(final ILaunchConfigurationWorkingCopy config, final String name, final String value) {
        final Map<String, String> env = getEnvironment(config);
        env.put(name, value);
        config.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, env);
    }

}
