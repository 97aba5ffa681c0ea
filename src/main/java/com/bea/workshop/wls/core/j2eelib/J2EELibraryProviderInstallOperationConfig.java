/*
 * Typed getters over properties stored by the base class under the three names declared here.
 */
package com.bea.workshop.wls.core.j2eelib;

import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesProvider;

/**
 * The settings of installing a shared J2EE library into a project: the library's name, its
 * specification and implementation versions (each a {@link Version} or null) and whether newer
 * versions of it may be used (a Boolean; unset means no).
 */
public final class J2EELibraryProviderInstallOperationConfig extends J2EELibraryProviderOperationConfig {

    public static final String PROP_SPECIFICATION_VERSION = "specificationVersion"; //$NON-NLS-1$

    public static final String PROP_IMPLEMENTATION_VERSION = "implementationVersion"; //$NON-NLS-1$

    public static final String PROP_ALLOW_NEWER_VERSIONS = "allowNewerVersions"; //$NON-NLS-1$

    public J2EELibraryProviderInstallOperationConfig(final LibrariesProvider provider) {
        super(provider);
    }

    public Version getSpecificationVersion() {
        // The cast fails with ClassCastException if something other than a Version was stored
        // under this name.
        return (Version) getProperty(PROP_SPECIFICATION_VERSION);
    }

    public Version getImplementationVersion() {
        return (Version) getProperty(PROP_IMPLEMENTATION_VERSION);
    }

    public boolean getAllowNewerVersions() {
        // Null, false or a non-Boolean value all read as false, so an unset property disallows
        // newer versions.
        return Boolean.TRUE.equals(getProperty(PROP_ALLOW_NEWER_VERSIONS));
    }

}
