/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal.command): an undoable
 * change of a server working copy, run on the server editor's command stack.
 */
package org.eclipse.wst.server.ui.internal.command;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public abstract class ServerCommand extends AbstractOperation {

    /**
     * @param name The label of the command, as Undo shows it.
     */
    public ServerCommand(final IServerWorkingCopy server, final String name) {
        // The server argument is ignored here; WTP's ServerCommand keeps it in a protected field
        // named server for subclasses.
        super(name);
    }

    public abstract void execute();

    public abstract void undo();

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) {
        execute();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) {
        return execute(monitor, info);
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) {
        undo();
        return Status.OK_STATUS;
    }

}
