/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui): the server editor and the
 * Servers view's Start and Stop. The editor is one forms page holding the sections that the
 * org.eclipse.wst.server.ui.editorPageSections extensions register for the server's type (its id
 * in typeIds, or "*"), in two columns by their insertionId (ending "left" or "right") and their
 * order. It edits a working copy of the server; Undo takes back the commands of its command stack
 * and Save writes the server. The window is the workbench window and its page, which opens files
 * in the plain text editor.
 */
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.DefaultOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.ui.editor.IServerEditorPartInput;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;

public final class ServerEditor extends Window implements IWorkbenchWindow, IWorkbenchPage, IEditorSite, IServerEditorPartInput {

    private static final String[] STATES = {"Unknown", "Starting", "Started", "Stopping", "Stopped"};

    private final IServerWorkingCopy server;

    private final IOperationHistory history = new DefaultOperationHistory();

    private final IUndoContext context = new ObjectUndoContext(this);

    private final List<ServerEditorSection> sections = new ArrayList<ServerEditorSection>();

    private Button undo;

    public ServerEditor(final String name) {
        super((Shell) null);
        this.server = find(name).createWorkingCopy();
        setShellStyle(SWT.SHELL_TRIM);
        setBlockOnOpen(false);
    }

    static IServer find(final String name) {
        for (IServer s : ServerCore.getServers()) {
            if (s.getName().equals(name)) {
                return s;
            }
        }
        throw new IllegalArgumentException("No server named " + name);
    }

    /**
     * The Servers view's Start or Stop: runs it, waits (at most two minutes) until the server is
     * started or stopped, and prints its state.
     *
     * @return The state it ended in.
     */
    public static int startOrStop(final boolean start, final String name) throws CoreException {
        final IServer s = find(name);
        if (start) {
            s.start("run", new NullProgressMonitor());
        } else {
            s.stop(false);
        }
        final Display display = Display.getCurrent();
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end
            && s.getServerState() != IServer.STATE_STARTED && s.getServerState() != IServer.STATE_STOPPED;) {
            if (!display.readAndDispatch()) {
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
        System.out.println(name + ": " + STATES[s.getServerState()]);
        return s.getServerState();
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText(this.server.getName());
    }

    @Override
    protected Point getInitialSize() {
        return new Point(1200, 850);
    }

    @Override
    protected Control createContents(final Composite parent) {
        final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
        final Composite top = toolkit.createComposite(parent);
        top.setLayout(new GridLayout(2, false));
        top.setLayoutData(new GridData(GridData.FILL_BOTH));
        this.undo = toolkit.createButton(top, "Undo", SWT.PUSH);
        // There is no Redo, which the IDE's server editor offers alongside Undo.
        this.undo.addListener(SWT.Selection, e -> run(() -> this.history.undo(this.context, null, null)));
        toolkit.createButton(top, "Save", SWT.PUSH).addListener(SWT.Selection, e -> save());
        final ScrolledForm form = toolkit.createScrolledForm(top);
        form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        form.setText(this.server.getName());
        form.getBody().setLayout(new GridLayout(2, true));
        final Composite left = column(toolkit, form.getBody());
        final Composite right = column(toolkit, form.getBody());
        final List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>(Arrays.asList(
            Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.ui.editorPageSections")));
        elements.sort(Comparator.comparingInt(el -> Integer.parseInt(el.getAttribute("order") == null ? "0" : el.getAttribute("order"))));
        for (IConfigurationElement el : elements) {
            final String types = "," + el.getAttribute("typeIds") + ",";
            // The IDE also accepts a typeIds entry ending in * as a prefix of the server type's
            // id; here only the exact id or a lone * matches.
            if (types.contains("," + this.server.getServerType().getId() + ",") || types.contains(",*,")) {
                try {
                    final ServerEditorSection section = (ServerEditorSection) el.createExecutableExtension("class");
                    section.init(this, this);
                    section.createSection(String.valueOf(el.getAttribute("insertionId")).endsWith("right") ? right : left);
                    this.sections.add(section);
                } catch (CoreException e) {
                    Platform.log(e.getStatus());
                }
            }
        }
        parent.getShell().addDisposeListener(e -> {
            for (ServerEditorSection section : this.sections) {
                section.dispose();
            }
            toolkit.dispose();
        });
        update();
        return top;
    }

    private static Composite column(final FormToolkit toolkit, final Composite body) {
        final Composite column = toolkit.createComposite(body);
        column.setLayout(new GridLayout());
        column.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return column;
    }

    /**
     * Enables Undo, naming the command it takes back.
     */
    private void update() {
        this.undo.setEnabled(this.history.canUndo(this.context));
        this.undo.setToolTipText(this.history.canUndo(this.context) ? this.history.getUndoOperation(this.context).getLabel() : null);
    }

    private interface Step {
        IStatus run() throws ExecutionException;
    }

    private void run(final Step step) {
        try {
            step.run();
        } catch (ExecutionException e) {
            Platform.log(new Status(IStatus.ERROR, "org.eclipse.wst.server.ui", e.getMessage(), e));
        }
        update();
    }

    private void save() {
        try {
            this.server.save(false, new NullProgressMonitor());
        } catch (CoreException e) {
            ErrorDialog.openError(getShell(), "Save", "The server cannot be saved.", e.getStatus());
        }
    }

    public IServerWorkingCopy getServer() {
        return this.server;
    }

    /**
     * @return Whether the servers file is there and may not be written.
     */
    public boolean isServerReadOnly() {
        final java.io.File file = new java.io.File(Platform.getMetadataLocation(), ".plugins/org.eclipse.wst.server.core/servers.xml");
        return file.exists() && !file.canWrite();
    }

    public void execute(final IUndoableOperation command) {
        command.addContext(this.context);
        run(() -> this.history.execute(command, null, null));
    }

    public IWorkbenchPage getActivePage() {
        return this;
    }

    /**
     * Opens a workspace file in the text editor.
     */
    public void openEditor(final IEditorInput input, final String editorId) throws CoreException {
        final IFile file = ((FileEditorInput) input).getFile();
        // Only the text editor's id and a FileEditorInput are accepted, and no editor part is
        // returned; the IDE's page opens any registered editor on any input and returns the part
        // it opened.
        if (!Explorer.TEXT_EDITOR_ID.equals(editorId) || !file.exists()) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.ui", "Cannot open " + file.getFullPath() + " in editor " + editorId));
        }
        new Explorer.TextEditor(getShell(), file).open();
    }

}
