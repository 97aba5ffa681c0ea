/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal.wizard): the saving
 * steps of the server wizards.
 */
package org.eclipse.wst.server.ui.internal.wizard;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.TaskModel;

public final class WizardTaskUtil {

    private WizardTaskUtil() {
    }

    /**
     * Saves the task model's runtime when it is a working copy.
     */
    public static void tempSaveRuntime(final TaskModel taskModel, final IProgressMonitor monitor) throws CoreException {
        final Object runtime = taskModel.getObject(TaskModel.TASK_RUNTIME);
        if (runtime instanceof IRuntimeWorkingCopy) {
            ((IRuntimeWorkingCopy) runtime).save(false, monitor);
        }
    }

    /**
     * Saves the task model's server when it is a working copy.
     */
    public static void tempSaveServer(final TaskModel taskModel, final IProgressMonitor monitor) throws CoreException {
        final Object server = taskModel.getObject(TaskModel.TASK_SERVER);
        if (server instanceof IServerWorkingCopy) {
            ((IServerWorkingCopy) server).save(false, monitor);
        }
    }

}
