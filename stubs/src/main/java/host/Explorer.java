/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.navigator): the Project Explorer, a tree of the
 * workspace's projects filled by the navigator content extensions that plugin.xml binds to it, with
 * their context menu and Open; and a plain text editor for the files it opens.
 */
package host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonContentProvider;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The window is the workbench window and its page. A content extension
 * (<code>org.eclipse.ui.navigator.navigatorContent</code>) is asked for the children of the
 * elements its <code>triggerPoints</code> accept; its action providers fill the menu, and set the
 * Open handler, for selections that their <code>enablement</code> accepts. Those expressions may
 * use <code>instanceof</code> and <code>or</code>; other elements need all of their children.
 */
public final class Explorer extends Window implements IWorkbenchWindow, IWorkbenchPage {

    /** The id of the Project Explorer, as <code>org.eclipse.ui.navigator.viewer</code> binds it. */
    public static final String VIEWER_ID = "org.eclipse.ui.navigator.ProjectExplorer";

    /** The host's one editor. */
    public static final String TEXT_EDITOR_ID = "org.eclipse.ui.DefaultTextEditor";

    /** The bound content extensions, with their providers. */
    private final List<IConfigurationElement> contents = new ArrayList<IConfigurationElement>();
    private final List<ITreeContentProvider> providers = new ArrayList<ITreeContentProvider>();
    private final List<ILabelProvider> labels = new ArrayList<ILabelProvider>();

    /** The action providers, with their enablement. */
    private final Map<CommonActionProvider, IConfigurationElement> actions = new LinkedHashMap<CommonActionProvider, IConfigurationElement>();

    private TreeViewer viewer;

    public Explorer() {
        super((Shell) null);
        setBlockOnOpen(false);
    }

    public IWorkbenchPage getActivePage() {
        return this;
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText("Project Explorer");
    }

    @Override
    protected Point getInitialSize() {
        return new Point(400, 500);
    }

    @Override
    protected Control createContents(final Composite parent) {
        this.viewer = new TreeViewer(parent, SWT.MULTI | SWT.BORDER);
        this.viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        try {
            for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.navigator.navigatorContent")) {
                if (el.getName().equals("navigatorContent") && isBound(el.getAttribute("id"))) {
                    this.contents.add(el);
                    final ITreeContentProvider content = (ITreeContentProvider) el.createExecutableExtension("contentProvider");
                    // The site given to init offers nothing, whereas the real navigator's site
                    // gives the extension's state model and memento; the provider's restoreState
                    // and saveState are never called here.
                    if (content instanceof ICommonContentProvider) {
                        ((ICommonContentProvider) content).init(new ICommonContentExtensionSite() { });
                    }
                    this.providers.add(content);
                    this.labels.add((ILabelProvider) el.createExecutableExtension("labelProvider"));
                    for (IConfigurationElement a : el.getChildren("actionProvider")) {
                        final CommonActionProvider provider = (CommonActionProvider) a.createExecutableExtension("class");
                        provider.init(() -> this.viewer);
                        this.actions.put(provider, a.getChildren("enablement")[0]);
                    }
                }
            }
        } catch (CoreException e) {
            throw new IllegalStateException(e);
        }
        this.viewer.setContentProvider(new Content());
        this.viewer.setLabelProvider(new Labels());
        this.viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());

        final MenuManager menu = new MenuManager();
        menu.setRemoveAllWhenShown(true);
        menu.addMenuListener(m -> fillContextMenu(m));
        this.viewer.getTree().setMenu(menu.createContextMenu(this.viewer.getTree()));
        this.viewer.addDoubleClickListener(e -> open((IStructuredSelection) e.getSelection()));
        return this.viewer.getControl();
    }

    private static boolean isBound(final String contentId) {
        for (IConfigurationElement binding : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.navigator.viewer")) {
            if (VIEWER_ID.equals(binding.getAttribute("viewerId"))) {
                for (IConfigurationElement includes : binding.getChildren("includes")) {
                    for (IConfigurationElement ext : includes.getChildren("contentExtension")) {
                        if (contentId.matches(ext.getAttribute("pattern"))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @return The action providers whose enablement accepts every selected element, given the
     *         selection as their context.
     */
    private List<CommonActionProvider> enabledActions(final IStructuredSelection selection) {
        final List<CommonActionProvider> result = new ArrayList<CommonActionProvider>();
        for (Map.Entry<CommonActionProvider, IConfigurationElement> e : this.actions.entrySet()) {
            boolean enabled = !selection.isEmpty();
            for (Object element : selection.toList()) {
                enabled &= matches(e.getValue(), element);
            }
            if (enabled) {
                e.getKey().setContext(new ActionContext(selection));
                result.add(e.getKey());
            }
        }
        return result;
    }

    private void fillContextMenu(final IMenuManager menu) {
        // The menu starts empty, without the standard navigator groups that the real Project
        // Explorer adds before the providers run, so a provider that appends to one of those
        // groups finds no such group.
        for (CommonActionProvider provider : enabledActions(this.viewer.getStructuredSelection())) {
            provider.fillContextMenu(menu);
        }
    }

    /**
     * Runs the Open handler that the action providers set for the selection; without one, expands
     * or collapses the element.
     */
    private void open(final IStructuredSelection selection) {
        final Map<String, IAction> handlers = new HashMap<String, IAction>();
        for (CommonActionProvider provider : enabledActions(selection)) {
            provider.fillActionBars((id, action) -> handlers.put(id, action));
        }
        final IAction action = handlers.get(ICommonActionConstants.OPEN);
        final Object element = selection.getFirstElement();
        if (action != null && action.isEnabled()) {
            action.run();
        } else if (element != null) {
            this.viewer.setExpandedState(element, !this.viewer.getExpandedState(element));
        }
    }

    private static boolean matches(final IConfigurationElement expression, final Object element) {
        switch (expression.getName()) {
        case "instanceof":
            return isInstance(element.getClass(), expression.getAttribute("value"));
        case "or":
            for (IConfigurationElement child : expression.getChildren()) {
                if (matches(child, element)) {
                    return true;
                }
            }
            return false;
        default:
            for (IConfigurationElement child : expression.getChildren()) {
                if (!matches(child, element)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static boolean isInstance(final Class<?> type, final String name) {
        if (type == null) {
            return false;
        }
        if (type.getName().equals(name) || isInstance(type.getSuperclass(), name)) {
            return true;
        }
        for (Class<?> i : type.getInterfaces()) {
            if (isInstance(i, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a workspace file in the text editor.
     */
    public void openEditor(final IEditorInput input, final String editorId) throws CoreException {
        // Only the default text editor id is known, and any other id or a missing file fails with
        // a CoreException, whereas the workbench looks the id up in its editor registry and
        // returns the editor part it opened.
        final IFile file = ((FileEditorInput) input).getFile();
        if (!TEXT_EDITOR_ID.equals(editorId) || !file.exists()) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.ui", "Cannot open " + file.getFullPath() + " in editor " + editorId));
        }
        new TextEditor(getShell(), file).open();
    }

    /**
     * The projects, and under each element the children that the content extensions give it.
     */
    private final class Content implements ITreeContentProvider {

        public Object[] getElements(final Object input) {
            // Projects come straight from the workspace, and a project has no children of its own:
            // folders and files show only if a bound extension gives them, unlike the real Project
            // Explorer, whose resource content lists them.
            return ResourcesPlugin.getWorkspace().getRoot().getProjects();
        }

        public Object[] getChildren(final Object parent) {
            final List<Object> children = new ArrayList<Object>();
            // Children of every triggered extension are joined in registry order, while the real
            // navigator orders extensions by their priority and applies their sorters.
            for (int i = 0; i < Explorer.this.contents.size(); i++) {
                final IConfigurationElement trigger = Explorer.this.contents.get(i).getChildren("triggerPoints")[0];
                final Object[] more = matches(trigger, parent) ? Explorer.this.providers.get(i).getChildren(parent) : null;
                if (more != null) {
                    children.addAll(Arrays.asList(more));
                }
            }
            return children.toArray();
        }

        public Object getParent(final Object element) {
            for (ITreeContentProvider p : Explorer.this.providers) {
                if (p.getParent(element) != null) {
                    return p.getParent(element);
                }
            }
            return null;
        }

        public boolean hasChildren(final Object element) {
            return getChildren(element).length > 0;
        }

        public void inputChanged(final Viewer v, final Object oldInput, final Object newInput) {
            for (ITreeContentProvider p : Explorer.this.providers) {
                p.inputChanged(v, oldInput, newInput);
            }
        }

        public void dispose() {
            for (ITreeContentProvider p : Explorer.this.providers) {
                p.dispose();
            }
        }
    }

    /**
     * A project is shown by its name; other elements by the first content extension that knows them.
     */
    private final class Labels extends LabelProvider {

        @Override
        public String getText(final Object element) {
            if (element instanceof IProject) {
                return ((IProject) element).getName();
            }
            for (ILabelProvider l : Explorer.this.labels) {
                if (l.getText(element) != null) {
                    return l.getText(element);
                }
            }
            return String.valueOf(element);
        }

        @Override
        public Image getImage(final Object element) {
            for (ILabelProvider l : Explorer.this.labels) {
                if (l.getText(element) != null) {
                    return l.getImage(element);
                }
            }
            return null;
        }
    }

    /**
     * A plain text editor of a workspace file; Save writes the file through the workspace.
     */
    public static final class TextEditor extends Window {

        private final IFile file;

        private Text text;

        TextEditor(final Shell parent, final IFile file) {
            super(parent);
            this.file = file;
            setShellStyle(SWT.SHELL_TRIM);
            setBlockOnOpen(false);
        }

        @Override
        protected void configureShell(final Shell shell) {
            super.configureShell(shell);
            shell.setText(this.file.getName());
        }

        @Override
        protected Point getInitialSize() {
            return new Point(600, 400);
        }

        @Override
        protected Control createContents(final Composite parent) {
            final Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout());
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));
            this.text = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            this.text.setLayoutData(new GridData(GridData.FILL_BOTH));
            try {
                // The file is read and later saved as UTF-8, not in the charset the workspace
                // records for it, as a real text editor would do.
                this.text.setText(Files.readString(this.file.getLocation().toFile().toPath()));
            } catch (Exception e) {
                this.text.setText(String.valueOf(e));
            }
            final Button save = new Button(composite, SWT.PUSH);
            save.setText("Save");
            save.addListener(SWT.Selection, e -> save());
            return composite;
        }

        private void save() {
            try {
                this.file.setContents(new java.io.ByteArrayInputStream(this.text.getText().getBytes(StandardCharsets.UTF_8)), true, true, null);
            } catch (CoreException e) {
                Platform.log(e.getStatus());
            }
        }
    }

}
