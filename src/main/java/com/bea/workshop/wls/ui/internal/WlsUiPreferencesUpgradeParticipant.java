/*
 * Deletes a leftover preferences directory from the workspace metadata during a workspace upgrade.
 * Both check and execute resolve the same relative path against the workspace root's file-system
 * location: check reports whether that directory exists, and execute deletes it. A deletion
 * failure is raised as a CoreException wrapping an error status.
 */
package com.bea.workshop.wls.ui.internal;

import com.bea.workshop.common.upgrade.IWorkspaceUpgradeParticipant;
import com.bea.workshop.common.util.fileio.FileUtil;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An upgrade participant which removes the old library modules UI plugin
 * preferences directory from the workspace metadata.
 */
public final class WlsUiPreferencesUpgradeParticipant
    implements IWorkspaceUpgradeParticipant {

    /////////////////////////////////////////
    // Constants
    /////////////////////////////////////////

    private static final String OLD_LIBMODULES_PLUGIN_UI_PREFS_DIR =
        ".metadata/.plugins/com.bea.wlw.libmodules.ui";

    public WlsUiPreferencesUpgradeParticipant() {
        ////////////////////
        // Constructor
        ////////////////////
    }

    /**
     * {@inheritDoc}
     */
    public boolean check() {
        final File wsdir = getWorkspaceLocation();
        final File prefsdir = new File(wsdir,OLD_LIBMODULES_PLUGIN_UI_PREFS_DIR);

        // False when the directory is absent, meaning there is no upgrade work to do.
        return prefsdir.exists();
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final IProgressMonitor monitor) throws CoreException {
        final File wsdir = getWorkspaceLocation();
        final File prefsdir = new File(wsdir,OLD_LIBMODULES_PLUGIN_UI_PREFS_DIR);
        try {
            FileUtil.delete(prefsdir);
        }
        catch (IOException ioe) {
            // createErrorStatus uses the IOException's message as the status text and keeps the
            // exception attached.
            throw new CoreException(WlsUiPlugin.createErrorStatus(ioe));
        }
    }

    /**
     * Returns the workspace os-specific directory.
     *
     * @return The directory location.
     */
    private static File getWorkspaceLocation() {
        final IWorkspace ws = ResourcesPlugin.getWorkspace();
        // getLocation gives the workspace root's local file-system path, which serves as the base
        // for the relative metadata path.
        final IPath path = ws.getRoot().getLocation();

        return path.toFile();
    }

}
