/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.editor): the server editor's
 * input, which its sections edit.
 */
package org.eclipse.wst.server.ui.editor;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.ui.IEditorInput;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public interface IServerEditorPartInput extends IEditorInput {

    IServerWorkingCopy getServer();

    boolean isServerReadOnly();

    /**
     * Runs the command on the editor's command stack, from which the editor undoes it.
     */
    void execute(IUndoableOperation command);

}
