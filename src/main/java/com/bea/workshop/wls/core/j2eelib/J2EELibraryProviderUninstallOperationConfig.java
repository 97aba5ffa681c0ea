/*
 * Adds nothing to the base settings; the library name is read through the inherited libraryName
 * property.
 */
package com.bea.workshop.wls.core.j2eelib;

import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesProvider;

/**
 * The settings of removing a shared J2EE library that a provider put into a project: the
 * library's name.
 */
public final class J2EELibraryProviderUninstallOperationConfig extends J2EELibraryProviderOperationConfig {

    public J2EELibraryProviderUninstallOperationConfig(final LibrariesProvider provider) {
        super(provider);
    }

}
