package com.bea.workshop.wls.ui.internal.validation;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.common.wtp.core.RuntimeBridgeUtil;
import com.bea.workshop.wls.core.WlsRuntimeComponentType;
import com.bea.workshop.wls.core.WlsRuntimeUtil;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.io.File;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;

/**
 * Provides marker resolutions for a marker indicating an invalid runtime location.
 */
public final class InvalidRuntimeLocationMarkerResolutions
    implements IMarkerResolutionGenerator {

    ////////////////////////////////////////
    // Other Members
    ////////////////////////////////////////

    /**
     * Resolutions if the shell could not be found.
     */
    private static final IMarkerResolution[] NO_RESOLUTION =
        new IMarkerResolution[] { };

    ////////////////////////////////////////
    // Constants
    ////////////////////////////////////////

    /**
     * Name of the marker attribute holding the name of the runtime.
     */
    private static final String ATTR_RUNTIME = "runtime"; //$NON-NLS-1$

    ////////////////////////////////////////
    // Resolution Generation
    ////////////////////////////////////////

    /**
     * Offers a resolution which lets the user locate the WebLogic home
     * directory of the runtime named by the marker. No resolution is offered
     * if no shell is available.
     *
     * @see org.eclipse.ui.IMarkerResolutionGenerator#getResolutions(org.eclipse.core.resources.IMarker)
     */
    public IMarkerResolution[] getResolutions(final IMarker marker) {
        // Without an active workbench window there is nowhere to parent dialogs, so no resolution
        // is offered.
        final Shell shell = findShell();

        if (shell == null) {
            // A shared empty array. It is never written to.
            return NO_RESOLUTION;
        }

        return new IMarkerResolution[] {
            new LocateRuntimeResolution(shell)
        };
    }

    ////////////////////////////////////////
    // Child Class Definitions
    ////////////////////////////////////////

    /**
     * Class representing the detection/location of a valid runtime.
     */
    private static final class LocateRuntimeResolution
        implements IMarkerResolution {

        /**
         * The session's shell.
         */
        private final Shell shell;

        /**
         * Constructor which caches the shell.
         *
         * @param shell The session's shell.
         */
        public LocateRuntimeResolution(
            final Shell shell) {

            // The shell is captured when resolutions are generated and later parents every dialog
            // that run() opens.
            this.shell = shell;
        }

        /**
         * {@inheritDoc}
         */
        public String getLabel() {
            return Resources.locateRuntimeResolutionLabel;
        }

        /**
         * {@inheritDoc}
         */
        public void run(final IMarker marker) {
            ////////////////////
            // run
            ////////////////////

            File wlhome = null;
            IRuntimeComponentVersion locatedVersion = null;

            // Ask user for new weblogic.home

            while (wlhome == null) {

                // Display dialog to choose a location
                final DirectoryDialog dialog = new DirectoryDialog(shell);
                dialog.setMessage(Resources.locateRuntimeDialogMessage);
                final String location = dialog.open();

                if (location == null) {
                    return;
                }

                wlhome = new File(location);
                // A null result means the directory lacks the files needed to determine a version.
                locatedVersion = WlsRuntimeComponentType.detectVersion(wlhome);

                if (locatedVersion == null) {
                    // Not a valid location -- containing files necessary for
                    // accurately detecting version
                    MessageDialog.openError(shell,Resources.invalidLocationDialogTitle,Resources.invalidLocationMessage);
                    // Resetting to null keeps the loop going, so the user is asked again.
                    wlhome = null;
                }
            }

            // Get the runtime named by the marker
            final IRuntime runtime;
            try {
                // The marker's "runtime" attribute holds the facet runtime name and is read as a
                // String.
                final String runtimeName = (String)marker.getAttribute(ATTR_RUNTIME);
                runtime = RuntimeManager.getRuntime(runtimeName);
            }
            catch (CoreException ex) {
                // If the marker attribute cannot be read, the error is logged and nothing is
                // changed.
                LoggingService.logException(WlsUiPlugin.PLUGIN_ID,ex);
                return;
            }

            final IRuntimeComponent wlscomp = WlsRuntimeUtil.getWlsRuntimeComponent(runtime);
            final IRuntimeComponentVersion expectedVersion = wlscomp.getRuntimeComponentVersion();

            // Versions are compared by identity, so this branch runs only when detectVersion
            // returns the same version object that the runtime component holds.
            if (locatedVersion == expectedVersion) {
                // OK
                final org.eclipse.wst.server.core.IRuntime serverRuntime = RuntimeBridgeUtil.bridge(runtime);
                final IRuntimeWorkingCopy wc = serverRuntime.createWorkingCopy();

                wc.setLocation(new Path(wlhome.getPath()));

                try {
                    // Saved with force set to true and no progress monitor. A failure is logged
                    // and also shown to the user.
                    wc.save(true,null);
                }
                catch (CoreException ex) {
                    LoggingService.logException(WlsUiPlugin.PLUGIN_ID,ex);
                    DialogService.showErrorDialog(ex);
                }
            }
            else {
                // Different version located
                final String msg = Resources.bind(
                    Resources.differentVersionLocatedMessage,
                    marker.getResource().getName(),
                    expectedVersion.getVersionString(),
                    locatedVersion.getVersionString());

                if (DialogService.showYesNoDialog(Resources.differentVersionLocatedDialogTitle,msg)) {
                    // Run updater
                    DialogService.showErrorDialog("Not implemented yet!");
                }
            }
        }
    }

    /**
     * Returns the shell of the active workbench window.
     *
     * @return The shell used for the current window, or null if there is none.
     */
    private static Shell findShell()  {
        final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // getActiveWorkbenchWindow() returns null off the UI thread or when no window is active.
        return (window == null) ? null : window.getShell();
    }

    ////////////////////////////////////////
    // Child Message Classes
    ////////////////////////////////////////

    private static final class Resources
        extends NLS {

        public static String locateRuntimeResolutionLabel;
        public static String locateRuntimeDialogMessage;
        public static String invalidLocationMessage;
        public static String invalidLocationDialogTitle;
        public static String differentVersionLocatedMessage;
        public static String differentVersionLocatedDialogTitle;

        static {
            // Fills the public static fields from the message bundle named after the outer class.
            // Field names must match the bundle keys.
            NLS.initializeMessages(
                InvalidRuntimeLocationMarkerResolutions.class.getName(),
                Resources.class);
        }

        public static final String bind(final String msg, final String arg1,
            final String arg2, final String arg3) {
            return NLS.bind(msg, new Object[] { arg1, arg2, arg3 });
        }
    }
}
