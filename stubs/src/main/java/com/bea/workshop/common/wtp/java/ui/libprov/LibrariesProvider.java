/*
 * Replacement for the maker's common library: a libraries provider declared at the extension point
 * com.bea.workshop.common.librariesProviders.
 */
package com.bea.workshop.common.wtp.java.ui.libprov;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * A way of putting libraries into a project. Its <code>provider</code> element names its id and
 * the panel classes of its install and uninstall operations (<code>installPanel</code>,
 * <code>uninstallPanel</code>).
 */
public final class LibrariesProvider {

    public static final String EXTENSION_POINT_ID = "com.bea.workshop.common.librariesProviders"; //$NON-NLS-1$

    private final IConfigurationElement element;

    private LibrariesProvider(final IConfigurationElement element) {
        this.element = element;
    }

    /**
     * @return The declared providers, in the order of their declarations.
     */
    public static List<LibrariesProvider> getProviders() {
        final List<LibrariesProvider> result = new ArrayList<LibrariesProvider>();
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
            result.add(new LibrariesProvider(el));
        }
        return result;
    }

    public String getId() {
        return this.element.getAttribute("id"); //$NON-NLS-1$
    }

    /**
     * @param uninstall True for the uninstall operation's panel, false for the install one's.
     * @return A new panel.
     */
    public ILibrariesProviderOperationPanel createOperationPanel(final boolean uninstall) throws CoreException {
        return (ILibrariesProviderOperationPanel) this.element.createExecutableExtension(
            uninstall ? "uninstallPanel" : "installPanel"); //$NON-NLS-1$ //$NON-NLS-2$
    }

}
