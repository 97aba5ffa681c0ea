/*
 * Stand-in for the Eclipse IDE host (the WTP project facets wizard): its library-provider area for
 * a project, holding the panel that a libraries provider declares for installing or uninstalling
 * a registered shared library.
 */
package host;

import java.util.Arrays;
import java.util.List;

import com.bea.workshop.common.wtp.java.ui.libprov.ILibrariesProviderOperationPanel;
import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesProvider;
import com.bea.workshop.wls.core.j2eelib.J2EELibraryProviderInstallOperationConfig;
import com.bea.workshop.wls.core.j2eelib.J2EELibraryProviderOperationConfig;
import com.bea.workshop.wls.core.j2eelib.J2EELibraryProviderUninstallOperationConfig;
import com.bea.workshop.wls.core.j2eelib.LibraryModule;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * In the IDE the library-provider area sits inside the facets wizard, among its other controls,
 * and the user chooses the provider there; here it stands alone, and the provider and the
 * operation come from the arguments.
 */
final class LibraryProviderArea extends Dialog {

    private final String project;

    private final ILibrariesProviderOperationPanel panel;

    private LibraryProviderArea(final String project, final ILibrariesProviderOperationPanel panel) {
        super((Shell) null);
        this.project = project;
        this.panel = panel;
    }

    /**
     * @param args The project, the library's name, then in any order: <code>uninstall</code> (else
     *            install), <code>newer</code> (newer versions allowed) and a provider's id (else the
     *            first provider declared).
     */
    static Window open(final String... args) throws CoreException {
        final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(args[0]);
        if (!project.exists()) {
            throw new IllegalArgumentException("No project " + args[0]);
        }
        LibraryModule library = null;
        for (LibraryModule m : LibraryModulesSvc.getRegistry().list()) {
            if (library == null && m.getName().equals(args[1])) {
                library = m;
            }
        }
        if (library == null) {
            throw new IllegalArgumentException("No registered library " + args[1]);
        }
        final List<String> words = Arrays.asList(args).subList(2, args.length);
        final List<LibrariesProvider> providers = LibrariesProvider.getProviders();
        LibrariesProvider provider = providers.get(0);
        int known = (words.contains("uninstall") ? 1 : 0) + (words.contains("newer") ? 1 : 0);
        for (LibrariesProvider p : providers) {
            if (words.contains(p.getId())) {
                provider = p;
                known++;
            }
        }
        if (known != words.size()) {
            throw new IllegalArgumentException("Expected uninstall, newer or a provider id, got " + words);
        }
        final J2EELibraryProviderOperationConfig config;
        if (words.contains("uninstall")) {
            config = new J2EELibraryProviderUninstallOperationConfig(provider);
        } else {
            config = new J2EELibraryProviderInstallOperationConfig(provider);
            config.setProperty(J2EELibraryProviderInstallOperationConfig.PROP_SPECIFICATION_VERSION, library.getSpecificationVersion());
            config.setProperty(J2EELibraryProviderInstallOperationConfig.PROP_IMPLEMENTATION_VERSION, library.getImplementationVersion());
            config.setProperty(J2EELibraryProviderInstallOperationConfig.PROP_ALLOW_NEWER_VERSIONS, words.contains("newer"));
        }
        config.setProperty(J2EELibraryProviderOperationConfig.PROP_LIBRARY_NAME, library.getName());
        final ILibrariesProviderOperationPanel panel = provider.createOperationPanel(words.contains("uninstall"));
        panel.setOperationConfig(config);
        final LibraryProviderArea dialog = new LibraryProviderArea(project.getName(), panel);
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText("Project Facets - " + this.project);
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite area = (Composite) super.createDialogArea(parent);
        this.panel.createControl(area);
        this.panel.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        // Only Close is offered. The facets wizard's Finish or OK performs the configured facet
        // actions, but nothing here runs the operation that the panel configures.
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
    }

    @Override
    protected void buttonPressed(final int buttonId) {
        close();
    }

}
