/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.editor): the base of a section
 * that an org.eclipse.wst.server.ui.editorPageSections extension adds to the server editor. It
 * edits the editor's server working copy through commands on the editor's command stack.
 */
package org.eclipse.wst.server.ui.editor;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public abstract class ServerEditorSection {

    /** The server the editor edits. */
    protected IServerWorkingCopy server;

    /** Whether the editor may not change the server. */
    protected boolean readOnly;

    private IServerEditorPartInput input;

    private FormToolkit toolkit;

    /**
     * The editor calls it first, with its input, an {@link IServerEditorPartInput}.
     */
    public void init(final IEditorSite site, final IEditorInput editorInput) {
        this.input = (IServerEditorPartInput) editorInput;
        this.server = this.input.getServer();
        this.readOnly = this.input.isServerReadOnly();
    }

    /**
     * Creates the section's controls in the editor page's column.
     */
    public void createSection(final Composite parent) {
    }

    /**
     * The editor calls it when it closes.
     */
    public void dispose() {
        if (this.toolkit != null) {
            this.toolkit.dispose();
        }
    }

    protected FormToolkit getFormToolkit(final Display display) {
        if (this.toolkit == null) {
            this.toolkit = new FormToolkit(display);
        }
        return this.toolkit;
    }

    /**
     * Runs the command on the editor's command stack.
     */
    public void execute(final IUndoableOperation command) {
        this.input.execute(command);
    }

}
