/*
 * Runs a resource-changing operation as a single workspace operation under a busy cursor, turning
 * a CoreException into an error dialog plus a log entry.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.custom.BusyIndicator;

public final class ActionUtil {

    private ActionUtil() {
    }

    protected static void executeResourceChangingOperation(final Runnable op) {
        final IWorkspaceRunnable wsop = new IWorkspaceRunnable() {
            public void run(IProgressMonitor monitor) {
                op.run();
            }
        };

        final Runnable busyop = new Runnable() {
            public void run() {
                final IWorkspace ws = ResourcesPlugin.getWorkspace();
                try {
                    // Passing the workspace root as the rule and AVOID_UPDATE makes the operation
                    // lock the whole workspace and defer resource change notifications, so
                    // listeners see the changes together once the runnable ends.
                    ws.run(wsop, ws.getRoot(), IWorkspace.AVOID_UPDATE, null);
                }
                catch (CoreException e) {
                    DialogService.showErrorDialog(e);
                    LoggingService.logException(WlsUiPlugin.PLUGIN_ID, e);
                }
            }
        };
        
        // With a null display the busy cursor goes on the current thread's display; the operation
        // runs on the calling thread and finishes before this method returns.
        BusyIndicator.showWhile(null, busyop);
    }
}
