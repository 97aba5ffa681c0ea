/*
 * Drives a WebLogic server's lifecycle from the workbench: a start goes through the launch
 * configuration to setupLaunch and startProcess, and a watcher thread then polls the domain's
 * console URL to move the state from STARTING to STARTED, and to STOPPED when the process exits.
 * Stopping runs weblogic.Admin on a background thread, and listing and undeploying run
 * weblogic.Deployer, all through runTool. The process field links a start to a later stop: while
 * it is set, stop leaves the final state to the start's watcher; otherwise stop polls until the
 * server no longer answers.
 */
package com.bea.workshop.wls.core.server.internal;

import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.ISimpleDeploymentHelper;
import com.bea.workshop.wls.core.server.ServerInfo;
import com.bea.workshop.wls.core.server.internal.util.BrowserLauncher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

/**
 * The server behaviour delegate of the WebLogic server types. A server is started through its
 * launch configuration, which runs a start script of its domain, and is STARTED once it answers
 * <code>/console</code> on the domain's listen address and port; it is stopped with the
 * installation's admin tool. Its deployed applications are listed and undeployed with the
 * installation's deployer tool. A start reads the server attribute
 * <code>LAUNCH_BROWSER_AFTER_START</code> (false when not set).
 * {@link #initialize(IProgressMonitor)}, {@link #setupLaunch(String)} and {@link #stop(boolean)}
 * change the state one at a time.
 */
public final class WeblogicServerBehaviour extends ServerBehaviourDelegate implements ISimpleDeploymentHelper {

    /**
     * Server attribute read by the launch delegate; true turns debugging on for any launch mode.
     */
    public static final String ATTR_START_WITH_DEBUG = "start_with_debug"; //$NON-NLS-1$

    public static final String ATTR_LAUNCH_BROWSER_AFTER_START = "LAUNCH_BROWSER_AFTER_START"; //$NON-NLS-1$

    /**
     * The port on which a server started for debugging waits for a debugger.
     */
    public static final String DEFAULT_DEBUG_PORT = "8453"; //$NON-NLS-1$

    /**
     * Delay between answer checks; stop polls 60000 / 250 = 240 times, so it waits at least a
     * minute before giving up.
     */
    private static final long POLL_MILLIS = 250;

    /** The server process this behaviour started, while it runs. */
    private volatile Process process;

    public ServerInfo getServerInfo() {
        return getWeblogicServer().getServerInfo();
    }

    private WeblogicServer getWeblogicServer() {
        return (WeblogicServer) getServer().loadAdapter(WeblogicServer.class, null);
    }

    /**
     * Sets the state STARTED or STOPPED from whether the server answers, unless it is starting or
     * stopping.
     */
    @Override
    public synchronized void initialize(final IProgressMonitor monitor) {
        final int state = getServer().getServerState();
        // A server running outside the workbench is shown STARTED; the starting and stopping
        // states are left to their threads.
        if (state != IServer.STATE_STARTING && state != IServer.STATE_STOPPING) {
            setServerState(isAnswering(getServerInfo()) ? IServer.STATE_STARTED : IServer.STATE_STOPPED);
        }
    }

    /**
     * @return Whether a server answers HTTP requests for <code>/console</code> at the address of
     *         the domain's configuration.
     */
    public static boolean isAnswering(final ServerInfo info) {
        if (info == null) {
            return false;
        }
        try {
            // Any HTTP response, even an error code such as 404, counts as answering; only an I/O
            // failure, including a timeout, means the server does not answer.
            final HttpURLConnection c = (HttpURLConnection) new URL("http", info.getHostName(), info.getPortNumber(), //$NON-NLS-1$
                "/console").openConnection(); //$NON-NLS-1$
            // One check takes at most about 2 s to connect plus 5 s to read, which bounds each
            // poll of the watcher and stop threads.
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            c.getResponseCode();
            c.disconnect();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts the server: launches its launch configuration (created with the delegate's defaults
     * when it has none), whose delegate {@link WeblogicLaunchConfigurationDelegate} calls
     * {@link #setupLaunch(String)} and {@link #startProcess(ProcessBuilder)}.
     */
    @Override
    public void start(final String launchMode, final IProgressMonitor monitor) throws CoreException {
        getServer().getLaunchConfiguration(true, monitor).launch(launchMode, monitor);
    }

    /**
     * Writes the launch delegate's defaults in the server's new launch configuration.
     */
    @Override
    public void setupLaunchConfiguration(final ILaunchConfigurationWorkingCopy workingCopy, final IProgressMonitor monitor)
        throws CoreException {
        ((WeblogicLaunchConfigurationDelegate) workingCopy.getType().getDelegate("run")).setDefaults(workingCopy); //$NON-NLS-1$
    }

    /**
     * Checks that the server can be started. A server that already answers, started outside the
     * workbench, is STARTED and needs no launch.
     *
     * @return Whether the server is to be launched; it is then STARTING.
     * @throws CoreException when the server's domain cannot be used
     */
    public synchronized boolean setupLaunch(final String launchMode) throws CoreException {
        // Throws before any state change, so an unusable domain leaves the state as it was.
        final IStatus status = getWeblogicServer().validate();
        if (!status.isOK()) {
            throw new CoreException(status);
        }
        if (isAnswering(getServerInfo())) {
            setServerState(IServer.STATE_STARTED);
            return false;
        }
        // STARTING here makes initialize leave the state alone until the watcher of startProcess
        // settles it.
        setServerState(IServer.STATE_STARTING);
        return true;
    }

    /**
     * @return The file the server process's output is appended to.
     */
    public File getConsoleLog() {
        // One log per server id under the workspace metadata, reused across starts.
        return new File(Platform.getMetadataLocation(), ".plugins/" + CorePlugin.PLUGIN_ID + "/" + getServer().getId() + ".log"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Runs the server process, its output appended to {@link #getConsoleLog()}, and follows it in
     * the background: the server is STARTED once it answers, and then the console opens in the
     * browser when <code>LAUNCH_BROWSER_AFTER_START</code> is set; it is STOPPED when the process
     * ends.
     *
     * @throws CoreException when the process cannot be run; the server is then STOPPED
     */
    public void startProcess(final ProcessBuilder command) throws CoreException {
        final File log = getConsoleLog();
        log.getParentFile().mkdirs();
        final Process started;
        try {
            // Append mode keeps the output of earlier runs; stderr goes to the same file through
            // the merge.
            started = command.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        } catch (IOException e) {
            // The server was made STARTING by setupLaunch, so it is reset here before the error is
            // thrown.
            setServerState(IServer.STATE_STOPPED);
            throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.startFailed, getServer().getName(), e.getMessage())));
        }
        this.process = started;
        final Thread watcher = new Thread(new Runnable() {
            public void run() {
                // Read once per start; a null result never answers, so the loop then waits only
                // for the process to end.
                final ServerInfo info = getServerInfo();
                while (started.isAlive() && !isAnswering(info)) {
                    pause();
                }
                // Alive here means the loop ended because the server answered, so info is not null
                // when the console URL is built.
                if (started.isAlive()) {
                    setServerState(IServer.STATE_STARTED);
                    if (((Server) getServer()).getAttribute(ATTR_LAUNCH_BROWSER_AFTER_START, false)) {
                        try {
                            BrowserLauncher.displayURL("http://" + info.getHostName() + ":" + info.getPortNumber() + "/console"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        } catch (IOException e) {
                            CorePlugin.log(new Status(IStatus.WARNING, CorePlugin.PLUGIN_ID, e.toString(), e));
                        }
                    }
                    // Blocks until the process ends, so the STOPPED state below follows the real
                    // exit.
                    started.onExit().join();
                }
                // Cleared before STOPPED, so a later stop finds no process of this start.
                WeblogicServerBehaviour.this.process = null;
                setServerState(IServer.STATE_STOPPED);
            }
        }, "WebLogic server " + getServer().getName()); //$NON-NLS-1$
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Asks the server to shut down with the admin tool; a forced stop, or a failed request, ends
     * the process this behaviour started. The server is STOPPED once it no longer answers, or
     * STARTED again when it still answers after a minute.
     */
    @Override
    public void stop(final boolean force) {
        // The check and the STOPPING state are set under the lock shared with initialize and
        // setupLaunch; the slow work runs outside it.
        synchronized (this) {
            if (getServer().getServerState() == IServer.STATE_STOPPED) {
                return;
            }
            setServerState(IServer.STATE_STOPPING);
        }
        // Null when this behaviour did not start the running server, for example one found
        // answering by initialize or setupLaunch.
        final Process started = this.process;
        final Thread stopper = new Thread(new Runnable() {
            public void run() {
                final ServerInfo info = getServerInfo();
                boolean asked = false;
                try {
                    // A forced stop skips the admin tool; otherwise a normal exit of
                    // weblogic.Admin counts as asked, and a failure is logged and leaves asked
                    // false.
                    asked = !force && runTool("weblogic.Admin", "-url", getAdminUrl(), "SHUTDOWN") != null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                } catch (CoreException e) {
                    CorePlugin.log(e.getStatus());
                }
                if (started != null) {
                    if (!asked) {
                        // Killed when the admin tool was skipped or failed; after a successful
                        // request the process is left to exit on its own.
                        started.destroy();
                    }
                    return; // the start's watcher sets the state when the process ends
                }
                // Up to 240 polls while the server still answers; a null info makes isAnswering
                // false, so the loop ends at once and the state becomes STOPPED.
                for (int i = 0; i < 60000 / POLL_MILLIS && isAnswering(info); i++) {
                    pause();
                }
                // Still answering after the wait means the shutdown did not take effect, so the
                // server returns to STARTED.
                setServerState(isAnswering(info) ? IServer.STATE_STARTED : IServer.STATE_STOPPED);
            }
        }, "Stop WebLogic server " + getServer().getName()); //$NON-NLS-1$
        stopper.setDaemon(true);
        stopper.start();
    }

    private static void pause() {
        try {
            Thread.sleep(POLL_MILLIS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the calling thread; the current poll just ends
            // early.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Lists the applications with the deployer tool's <code>-listapps</code>, whose lines are
     * "name TAB type TAB source".
     */
    public String[] getModules(final IProgressMonitor monitor) throws CoreException {
        final List<String> modules = new ArrayList<String>();
        // Each line is split on tabs into type:name, so a line myapp, ear, /apps/myapp.ear gives
        // ear:myapp; lines without a tab are skipped.
        for (String line : runTool("weblogic.Deployer", "-adminurl", getAdminUrl(), "-listapps").split("\n")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            final String[] fields = line.split("\t"); //$NON-NLS-1$
            if (fields.length > 1) {
                modules.add(fields[1] + ":" + fields[0]); //$NON-NLS-1$
            }
        }
        return modules.toArray(new String[modules.size()]);
    }

    public void undeploy(final String name, final IProgressMonitor monitor) throws CoreException {
        runTool("weblogic.Deployer", "-adminurl", getAdminUrl(), "-undeploy", "-name", name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    private String getAdminUrl() throws CoreException {
        final ServerInfo info = getServerInfo();
        if (info == null) {
            // No readable domain: the server's validation status explains why.
            throw new CoreException(getWeblogicServer().validate());
        }
        // The t3 URL uses the host and port from the domain's configuration, the same address
        // isAnswering checks.
        return "t3://" + info.getHostName() + ":" + info.getPortNumber(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Runs a tool of the installation's <code>server/lib/weblogic.jar</code> with the installation's
     * JDK (else this one) and waits for it.
     *
     * @return The tool's output.
     * @throws CoreException when the tool cannot be run or fails; the status holds its output
     */
    private String runTool(final String mainClass, final String... args) throws CoreException {
        final IPath home = getWeblogicServer().getWeblogicHome();
        if (home == null) {
            throw new CoreException(getWeblogicServer().validate());
        }
        // Falls back to the JVM running the workbench when the installation names no JDK or its
        // directory is missing.
        String javaHome = new WebLogicServerInstall(home.toFile()).getDefaultJavaHome();
        if (javaHome == null || !new File(javaHome).isDirectory()) {
            javaHome = System.getProperty("java.home"); //$NON-NLS-1$
        }
        final List<String> command = new ArrayList<String>(Arrays.asList(new File(javaHome, "bin/java").getPath(), "-cp", //$NON-NLS-1$ //$NON-NLS-2$
            home.append("server/lib/weblogic.jar").toOSString(), mainClass)); //$NON-NLS-1$
        command.addAll(Arrays.asList(args));
        try {
            final Process tool = new ProcessBuilder(command).redirectErrorStream(true).start();
            final String output;
            try (InputStream in = tool.getInputStream()) {
                // All output is read before waitFor, so the tool cannot block on a full pipe; it
                // is decoded as UTF-8.
                output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (tool.waitFor() != 0) {
                // A nonzero exit throws with the trimmed output, so callers that get a result know
                // the tool exited with 0.
                throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.toolFailed, mainClass, output.trim())));
            }
            return output;
        } catch (IOException e) {
            throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.toolFailed, mainClass, e.getMessage())));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.toolFailed, mainClass, e.toString())));
        }
    }

}
