package com.bea.workshop.wls.ui.internal;

import com.bea.workshop.wls.core.WebLogicServerUtil;
import com.bea.workshop.wls.core.server.internal.util.ServerLaunchUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerLifecycleListener;
import org.eclipse.wst.server.core.internal.ResourceManager;
import org.eclipse.wst.server.core.internal.UpdateServerJob;

/**
 * Plugin class holding the image registry, dialog settings and logging helpers.
 */
public final class WlsUiPlugin extends AbstractUIPlugin implements IStartup {

    // plug-in IDs

    public static final String PLUGIN_ID = "com.bea.workshop.wls.ui"; //$NON-NLS-1$

    // icon keys

    public static final String IMG_J2EELIB_EAR = "j2eelib.ear"; //$NON-NLS-1$

    private static final String IMG_LOCATION_J2EELIB_EAR =
        "images/ear.gif"; //$NON-NLS-1$


    public static final String IMG_J2EELIB_EJB = "j2eelib.ejb"; //$NON-NLS-1$

    private static final String IMG_LOCATION_J2EELIB_EJB =
        "images/ejb.gif"; //$NON-NLS-1$


    public static final String IMG_J2EELIB_JAR = "j2eelib.jar"; //$NON-NLS-1$

    private static final String IMG_LOCATION_J2EELIB_JAR =
        "images/jar.gif"; //$NON-NLS-1$


    public static final String IMG_J2EELIB_WAR = "j2eelib.war"; //$NON-NLS-1$

    private static final String IMG_LOCATION_J2EELIB_WAR =
        "images/war.gif"; //$NON-NLS-1$


    public static final String IMG_J2EELIB_WIZBAN = "j2eelib.wizban"; //$NON-NLS-1$

    private static final String IMG_LOCATION_J2EELIB_WIZBAN =
        "images/container_wizban.gif"; //$NON-NLS-1$

    public static final String IMG_EAR = "ear"; //$NON-NLS-1$

    private static final String IMG_LOCATION_EAR =
        "images/ear.gif"; //$NON-NLS-1$

    public static final String IMG_WAR = "war"; //$NON-NLS-1$

    private static final String IMG_LOCATION_WAR =
        "images/war.gif"; //$NON-NLS-1$

    public static final String IMG_J2EELIB_NEWER_VERSIONS_OK = "j2eelib.newer.versions.ok"; //$NON-NLS-1$

    public static final String IMG_J2EELIB_NEWER_VERSIONS_NOT_OK = "j2eelib.newer.versions.not.ok"; //$NON-NLS-1$

    private static WlsUiPlugin instance = null;

    /**
     * @return The singleton instance of the plugin.
     */
    public static WlsUiPlugin getInstance() {
        return instance;
    }

    /**
     * Returns the section keyed by the class's fully qualified name, creating it on first request,
     * so the result is never null. It relies on the plugin instance already existing.
     */
    public static IDialogSettings getDialogSettings(final Class cl) {
        final IDialogSettings settings = getInstance().getDialogSettings();
        IDialogSettings sect = settings.getSection(cl.getName());

        if (sect == null) {
            sect = settings.addNewSection(cl.getName());
        }

        return sect;
    }

    /**
     * Constructor required by the Eclipse platform.
     */
    public WlsUiPlugin() {
        ////////////////////
        // Constructor
        ////////////////////

        super();
        // The static helpers reach the plugin through this field. getInstance() returns null until
        // the platform has constructed the plugin.
        instance = this;
    }

    /**
     * {@inheritDoc}
     */
    protected void initializeImageRegistry(final ImageRegistry ireg) {
        // Each key maps to an image path inside this plugin. Some keys share a file, for example
        // both j2eelib.ear and ear load images/ear.gif, but they stay separate entries.
        ireg.put(IMG_J2EELIB_EAR, createImageDescriptor(IMG_LOCATION_J2EELIB_EAR));
        ireg.put(IMG_J2EELIB_EJB, createImageDescriptor(IMG_LOCATION_J2EELIB_EJB));
        ireg.put(IMG_J2EELIB_JAR, createImageDescriptor(IMG_LOCATION_J2EELIB_JAR));
        ireg.put(IMG_J2EELIB_WAR, createImageDescriptor(IMG_LOCATION_J2EELIB_WAR));
        ireg.put(IMG_J2EELIB_WIZBAN, createImageDescriptor(IMG_LOCATION_J2EELIB_WIZBAN));
        ireg.put(IMG_EAR, createImageDescriptor(IMG_LOCATION_EAR));
        ireg.put(IMG_WAR, createImageDescriptor(IMG_LOCATION_WAR));
        ireg.put(IMG_J2EELIB_NEWER_VERSIONS_OK, createImageDescriptor("images/newer-versions-allowed.gif")); //$NON-NLS-1$
        ireg.put(IMG_J2EELIB_NEWER_VERSIONS_NOT_OK, createImageDescriptor("images/newer-versions-not-allowed.gif")); //$NON-NLS-1$
    }

    /**
     * Creates an image descriptor given a location.
     *
     * @param location The image location.
     * @return The newly created image descriptor.
     */
    private static ImageDescriptor createImageDescriptor(String location) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(
            PLUGIN_ID,
            location);
    }

    /**
     * Centralized method for logging an exception.
     *
     * @param ex The exception to log.
     */
    public static void logException(final Exception ex) {
        log(ex);
    }

    /**
     * Logs the given exception.
     *
     * @param ex The exception to log.
     */
    public static void log(final Exception ex) {
        // Appending "" turns a null message into the text "null", so the logged status always has
        // a message.
        final String msg = ex.getMessage() + "";
        final IStatus status = new Status(Status.ERROR,PLUGIN_ID, 0, msg, ex);
        log(status);
    }

    /**
     * Logs the given status.
     * @param status The status to log.
     */
    public static void log(final IStatus status) {
        // Every logging path ends here. It needs the plugin instance, so logging before
        // construction fails.
        getInstance().getLog().log(status);
    }

    public static void log(String message) {
        // Logs at ERROR severity with no exception attached.
        log(new Status(Status.ERROR,PLUGIN_ID, 0, message, null));
    }

    /**
     * Creates and returns the error status object with the
     * given message.
     *
     * @param  message The error to display in the status.
     * @return The error status object.
     */
    public static IStatus createErrorStatus(
        final String message) {
        return createErrorStatus(message,null);
    }

    public static IStatus createErrorStatus(final Exception ex) {
        // Unlike log(Exception), the message is passed through unchanged and may be null.
        final String msg = ex.getMessage();
        return createErrorStatus(msg,ex);
    }

    /**
        * Creates and returns the error status object with the
        * given message, and exception.
        *
        * @param  message The error to display in the status.
        * @param  exception The optional exception object which will
        *         be attached to the status object. May be null.
        * @return The error status object.
        */
    public static IStatus createErrorStatus(
            final String message,
            final Exception exception) {
        // IStatus.OK (0) fills the plugin-specific code slot, matching the 0 used by the log
        // methods.
        return new Status(
            IStatus.ERROR,
            PLUGIN_ID,
            IStatus.OK,
            message,
            exception);
    }

    /**
     * {@inheritDoc}
     */
    public void earlyStartup() {
        // Update server state for WL servers as soon as plugin is ready
        ServerLaunchUtils.updateWlsServerState();

        // Initialize listeners for other lifecycle state changes
        IServerLifecycleListener serverLifecycleListener = new IServerLifecycleListener() {
            // Only WebLogic servers in the unknown state are refreshed. UpdateServerJob runs as a
            // scheduled job, so server creation does not wait on the state check.
            public void serverAdded(IServer server) {
                // Refreshes the state of newly added WL servers whose state is unknown.
                // Run on separate job.
                if ((WebLogicServerUtil.isWebLogicServer(server) && (server.getServerState() == IServer.STATE_UNKNOWN))) {
                    UpdateServerJob job = new UpdateServerJob(server);
                    job.schedule();
                }
            }

            public void serverChanged(IServer server) {
                // no-op
            }

            public void serverRemoved(IServer server) {
                // no-op
            }
        };

        // Registered once at early startup, so servers added later in the session are also
        // covered.
        ResourceManager.getInstance().addServerLifecycleListener(serverLifecycleListener);
    }

}
