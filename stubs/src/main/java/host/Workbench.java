/*
 * The start: a plain stand-in for the Eclipse IDE host (the workbench). It does the host's part
 * around the plug-in and no more: it starts the plug-ins whose plugin.xml is on the class path,
 * runs their early startup, then performs one gesture of the IDE's own user interface.
 *
 *   host.Workbench <workspace-dir> <gesture> [args]
 */
package host;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import com.bea.workshop.common.upgrade.IWorkspaceUpgradeParticipant;
import com.bea.workshop.common.upgrade.WorkspaceUpgrade;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.internal.debug.ui.jres.JREsPreferencePage;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.Policy;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.server.ui.internal.ServerUIPlugin;
import org.eclipse.wst.server.ui.internal.wizard.ClosableWizardDialog;
import org.eclipse.wst.server.ui.internal.wizard.TaskWizard;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public final class Workbench implements IWorkbench {

    private static Workbench instance;

    private final Display display;

    /** The window of the last gesture that opened a workbench window. */
    private IWorkbenchWindow window;

    /** The started plug-ins by id. */
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    private Workbench() {
        this.display = Display.getDefault();
    }

    public static Workbench getInstance() {
        return instance;
    }

    /**
     * The IDE runs until its last workbench window closes; here the event loop lasts only while
     * the gesture's window is open, and a gesture that opens no window ends the run at once.
     */
    public static void main(final String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host.Workbench <workspace-dir> <gesture> [args]");
            System.exit(2);
        }
        final Workbench workbench = start(new File(args[0]));
        try {
            final Window window = workbench.open(args[1], Arrays.copyOfRange(args, 2, args.length));
            final Shell shell = window == null ? null : window.getShell();
            while (shell != null && !shell.isDisposed()) {
                try {
                    if (!workbench.display.readAndDispatch()) {
                        workbench.display.sleep();
                    }
                } catch (RuntimeException e) {
                    // as in the IDE: an error in a plug-in's code is logged and the workbench goes on
                    Platform.log(new Status(IStatus.ERROR, "org.eclipse.ui", e.toString(), e));
                }
            }
        } finally {
            workbench.shutdown();
        }
    }

    /**
     * Starts the workbench on the workspace directory: each plug-in's activator is constructed and
     * started, then the <code>org.eclipse.ui.startup</code> extensions run.
     */
    public static Workbench start(final File workspace) throws Exception {
        workspace.mkdirs();
        System.setProperty("osgi.instance.area", workspace.getAbsolutePath());
        instance = new Workbench();
        // as in the IDE: the errors that JFace catches go to the workspace log
        Policy.setLog(Platform::log);
        final Enumeration<URL> urls = Workbench.class.getClassLoader().getResources("plugin.xml");
        while (urls.hasMoreElements()) {
            try (InputStream in = new URL(urls.nextElement(), "META-INF/MANIFEST.MF").openStream()) {
                final Manifest manifest = new Manifest(in);
                final String id = manifest.getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0].trim();
                final String activator = manifest.getMainAttributes().getValue("Bundle-Activator");
                // the real libraries' own activators need a real OSGi framework: only plug-ins start
                if (activator != null && Plugin.class.isAssignableFrom(Class.forName(activator))) {
                    // Every such plug-in is built and started here, in class path order, before
                    // any of its classes is needed; the IDE's OSGi framework starts a lazily
                    // activated bundle only when one of its classes is first loaded.
                    final Plugin plugin = (Plugin) Class.forName(activator).getDeclaredConstructor().newInstance();
                    plugin.start(context(Platform.getBundle(id)));
                    instance.plugins.put(id, plugin);
                }
            }
        }
        // the host's own plug-in that the plug-in uses
        final J2EEUIPlugin j2eeUi = new J2EEUIPlugin();
        j2eeUi.start(context(hostBundle(J2EEUIPlugin.PLUGIN_ID)));
        instance.plugins.put(J2EEUIPlugin.PLUGIN_ID, j2eeUi);
        // Each earlyStartup runs here on the UI thread, one after another, before the gesture is
        // performed; the IDE calls it on a background thread once the workbench is up.
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.startup")) {
            final Object startup = el.getAttribute("class") == null
                ? instance.plugins.get(el.getNamespaceIdentifier()) : el.createExecutableExtension("class");
            ((IStartup) startup).earlyStartup();
        }
        return instance;
    }

    private static BundleContext context(final Bundle bundle) {
        // Only getBundle() works on this context. Every other BundleContext method throws, unlike
        // the framework's context, so a plug-in that registers services or listens for bundles in
        // start fails here.
        return (BundleContext) Proxy.newProxyInstance(Workbench.class.getClassLoader(), new Class<?>[] {BundleContext.class},
            (proxy, method, args) -> {
                if (method.getName().equals("getBundle") && args == null) {
                    return bundle;
                }
                throw new UnsupportedOperationException(method.getName());
            });
    }

    /**
     * @return The bundle of one of the host's plug-ins, which has no files of its own.
     */
    private static Bundle hostBundle(final String id) {
        return (Bundle) Proxy.newProxyInstance(Workbench.class.getClassLoader(), new Class<?>[] {Bundle.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                case "getSymbolicName":
                case "toString":
                    return id;
                case "getEntry":
                    return null;
                // Any Bundle method other than getSymbolicName, toString and getEntry throws here,
                // unlike a real bundle.
                default:
                    throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    /**
     * Stops the plug-ins, which saves their state.
     */
    public void shutdown() throws Exception {
        for (Map.Entry<String, Plugin> e : this.plugins.entrySet()) {
            e.getValue().stop(context(Platform.getBundle(e.getKey())));
        }
    }

    public Display getDisplay() {
        return this.display;
    }

    /**
     * Performs a gesture. A gesture that opens a window returns it open, without waiting for it.
     */
    public Window open(final String gesture, final String... args) throws Exception {
        switch (gesture) {
        case "preferences":
            final PreferenceDialog dialog = new PreferenceDialog(null, getPreferenceManager());
            dialog.setBlockOnOpen(false);
            dialog.create();
            dialog.getShell().setText("Preferences");
            dialog.open();
            return dialog;
        case "library-provider":
            return LibraryProviderArea.open(args);
        case "add-library":
            return AddLibraryWizard.open(args);
        case "explorer":
            final Explorer explorer = new Explorer();
            this.window = explorer;
            explorer.open();
            return explorer;
        case "problems":
            final Problems problems = new Problems();
            this.window = problems;
            problems.open();
            return problems;
        case "upgrade":
            for (IWorkspaceUpgradeParticipant p : WorkspaceUpgrade.run(new NullProgressMonitor())) {
                System.out.println("Upgraded: " + p.getClass().getName());
            }
            return null;
        case "new-runtime":
            return openWizard(ServerUIPlugin.createNewRuntimeWizard());
        case "new-server":
            return openWizard(ServerUIPlugin.createNewServerWizard());
        case "export":
            return Export.open(this, args[0], args[1]);
        case "open-server":
            final ServerEditor editor = new ServerEditor(args[0]);
            this.window = editor;
            editor.open();
            return editor;
        case "migrate":
            migrate(args[0]);
            return null;
        case "launch-config":
            return LaunchConfigurations.open(args[0]);
        case "start-server":
        case "stop-server":
            ServerEditor.startOrStop(gesture.equals("start-server"), args[0]);
            return null;
        default:
            throw new IllegalArgumentException("Unknown gesture: " + gesture);
        }
    }

    /**
     * Runs the migration action of the projects' context menu (plugin.xml's
     * <code>org.eclipse.ui.popupMenus</code> object contribution on IProject) on the project, as
     * from a view of a workbench window. The plug-in's wizard dialog blocks until it is closed.
     */
    private void migrate(final String projectName) throws CoreException {
        final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
        final Shell shell = new Shell(this.display);
        this.window = new IWorkbenchWindow() {
            public Shell getShell() {
                return shell;
            }

            public IWorkbenchPage getActivePage() {
                return null;
            }
        };
        final IWorkbenchPartSite site = new IWorkbenchPartSite() {
            public IWorkbenchWindow getWorkbenchWindow() {
                return Workbench.this.window;
            }

            public Shell getShell() {
                return shell;
            }
        };
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus")) {
            for (IConfigurationElement a : el.getChildren("action")) {
                // An action is picked only by an objectClass equal to IProject's name and an id
                // ending in .RuntimeMigrationAction; the adaptable flag, the enablement, the
                // visibility and the name filter that the IDE also checks are not read.
                if (IProject.class.getName().equals(el.getAttribute("objectClass")) && a.getAttribute("id").endsWith(".RuntimeMigrationAction")) {
                    final IObjectActionDelegate delegate = (IObjectActionDelegate) a.createExecutableExtension("class");
                    final IAction action = new Action(a.getAttribute("label")) { };
                    delegate.selectionChanged(action, new StructuredSelection(project));
                    delegate.setActivePart(action, () -> site);
                    delegate.run(action);
                }
            }
        }
        shell.dispose();
    }

    /**
     * The host has no help contents: a help context set on a control leads nowhere.
     */
    public IWorkbenchHelpSystem getHelpSystem() {
        return (control, contextId) -> { };
    }

    /**
     * The field keeps the last window a gesture opened even after that window closes, and the
     * preferences, wizard and export gestures never set it; the IDE instead gives the window that
     * is active, or null.
     */
    public IWorkbenchWindow getActiveWorkbenchWindow() {
        return this.window;
    }

    /**
     * The host's one editor, a plain text editor, is the default for every file.
     */
    public IEditorRegistry getEditorRegistry() {
        return fileName -> () -> Explorer.TEXT_EDITOR_ID;
    }

    private static Window openWizard(final TaskWizard wizard) {
        final ClosableWizardDialog dialog = new ClosableWizardDialog(null, wizard);
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    public PreferenceManager getPreferenceManager() {
        final PreferenceManager manager = new PreferenceManager('/');
        final List<IConfigurationElement> pages = new ArrayList<IConfigurationElement>(
            Arrays.asList(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages")));
        // a page goes in once the page it names as its category is in
        for (int left = -1; left != pages.size();) {
            left = pages.size();
            for (IConfigurationElement el : new ArrayList<IConfigurationElement>(pages)) {
                final String category = el.getAttribute("category");
                final PreferenceNode node = new PageNode(el);
                if (category == null) {
                    manager.addToRoot(node);
                    pages.remove(el);
                } else if (manager.addTo(category, node)) {
                    pages.remove(el);
                }
            }
        }
        // the host's own pages: Java > Installed JREs
        final PreferenceNode java = new PreferenceNode("org.eclipse.jdt.ui.preferences.JavaBasePreferencePage", new PreferencePage("Java") {
            @Override
            protected Control createContents(final Composite parent) {
                noDefaultAndApplyButton();
                return new Composite(parent, SWT.NONE);
            }
        });
        java.add(new PreferenceNode("org.eclipse.jdt.debug.ui.preferences.VMPreferencePage", "Installed JREs", null,
            JREsPreferencePage.class.getName()));
        manager.addToRoot(java);
        return manager;
    }

    /**
     * A preference node whose page is created from its extension when it is first shown.
     */
    private final class PageNode extends PreferenceNode {

        private final IConfigurationElement element;

        PageNode(final IConfigurationElement element) {
            super(element.getAttribute("id"), element.getAttribute("name"), null, null);
            this.element = element;
        }

        @Override
        public void createPage() {
            try {
                final IPreferencePage page = (IPreferencePage) this.element.createExecutableExtension("class");
                if (page instanceof IWorkbenchPreferencePage) {
                    ((IWorkbenchPreferencePage) page).init(Workbench.this);
                }
                page.setTitle(getLabelText());
                setPage(page);
            } catch (CoreException e) {
                throw new IllegalStateException(e);
            }
        }
    }

}
