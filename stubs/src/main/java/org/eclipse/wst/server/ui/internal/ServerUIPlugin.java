/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal): the wizard fragments
 * and the initial selection provider that plugin.xml registers, and the New Runtime and New Server
 * wizards built on them.
 */
package org.eclipse.wst.server.ui.internal;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.ui.internal.viewers.InitialSelectionProvider;
import org.eclipse.wst.server.ui.internal.wizard.TaskWizard;
import org.eclipse.wst.server.ui.internal.wizard.WizardTaskUtil;
import org.eclipse.wst.server.ui.internal.wizard.fragment.NewRuntimeWizardFragment;
import org.eclipse.wst.server.ui.internal.wizard.fragment.NewServerWizardFragment;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

public final class ServerUIPlugin {

    private ServerUIPlugin() {
    }

    /**
     * @return A new fragment of the org.eclipse.wst.server.ui.wizardFragments extension whose
     *         typeIds list the runtime or server type, or null.
     */
    public static WizardFragment getWizardFragment(final String typeId) {
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.ui.wizardFragments")) {
            if (Arrays.asList(el.getAttribute("typeIds").split(",")).contains(typeId)) {
                try {
                    return (WizardFragment) el.createExecutableExtension("class");
                } catch (CoreException e) {
                    Platform.log(e.getStatus());
                }
            }
        }
        return null;
    }

    /**
     * @return The registered provider, or the default one.
     */
    public static InitialSelectionProvider getInitialSelectionProvider() {
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.ui.initialSelectionProvider")) {
            try {
                return (InitialSelectionProvider) el.createExecutableExtension("class");
            } catch (CoreException e) {
                Platform.log(e.getStatus());
            }
        }
        return new InitialSelectionProvider();
    }

    /**
     * @return The New Runtime wizard: the runtime type page, the type's fragments; Finish saves
     *         the runtime.
     */
    public static TaskWizard createNewRuntimeWizard() {
        return create("New Server Runtime Environment", new NewRuntimeWizardFragment(), new WizardFragment() {
            @Override
            public void performFinish(final IProgressMonitor monitor) throws CoreException {
                WizardTaskUtil.tempSaveRuntime(getTaskModel(), monitor);
            }
        });
    }

    /**
     * @return The New Server wizard: the server type page, the fragments of a new runtime and of
     *         the server type; Finish saves the runtime and the server.
     */
    public static TaskWizard createNewServerWizard() {
        return create("New Server", new NewServerWizardFragment(), new WizardFragment() {
            @Override
            public void performFinish(final IProgressMonitor monitor) throws CoreException {
                WizardTaskUtil.tempSaveRuntime(getTaskModel(), monitor);
                WizardTaskUtil.tempSaveServer(getTaskModel(), monitor);
            }
        });
    }

    private static TaskWizard create(final String title, final WizardFragment first, final WizardFragment save) {
        final TaskWizard wizard = new TaskWizard(title, new WizardFragment() {
            @Override
            @SuppressWarnings({"rawtypes", "unchecked"})
            protected void createChildFragments(final List list) {
                list.add(first);
                list.add(save);
            }
        });
        wizard.setForcePreviousAndNextButtons(true);
        return wizard;
    }

}
