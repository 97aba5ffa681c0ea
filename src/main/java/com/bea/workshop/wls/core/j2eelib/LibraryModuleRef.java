/*
 * Holds an immutable library reference: a name, optional specification and implementation
 * versions, and a flag allowing newer versions. Instances compare by all four values, so they can
 * be found in lists or used as map keys.
 */
package com.bea.workshop.wls.core.j2eelib;

/**
 * A reference to a shared library module by name and optional versions. With newer versions
 * allowed, a later version of the library satisfies the reference.
 */
public final class LibraryModuleRef {

    private final String name;
    private final Version specVersion;
    private final Version implVersion;
    private final boolean allowNewerVersions;

    /**
     * @param name The library name.
     * @param specVersion The specification version, or null.
     * @param implVersion The implementation version, or null.
     * @param allowNewerVersions Whether a newer version satisfies the reference.
     */
    public LibraryModuleRef(final String name, final Version specVersion, final Version implVersion,
                            final boolean allowNewerVersions) {
        this.name = name;
        this.specVersion = specVersion;
        this.implVersion = implVersion;
        this.allowNewerVersions = allowNewerVersions;
    }

    public String getName() {
        return this.name;
    }

    public Version getSpecificationVersion() {
        return this.specVersion;
    }

    public Version getImplementationVersion() {
        return this.implVersion;
    }

    public boolean getAllowNewerVersions() {
        return this.allowNewerVersions;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof LibraryModuleRef)) {
            return false;
        }
        final LibraryModuleRef other = (LibraryModuleRef) obj;
        // Versions compare with Version.equals, which goes by text, so references with "1.0" and
        // "1.00" differ; a null version equals only null.
        return this.name.equals(other.name) && this.allowNewerVersions == other.allowNewerVersions
            && (this.specVersion == null ? other.specVersion == null : this.specVersion.equals(other.specVersion))
            && (this.implVersion == null ? other.implVersion == null : this.implVersion.equals(other.implVersion));
    }

    @Override
    public int hashCode() {
        // Only the name is hashed, which stays consistent with equals because equal references
        // always have equal names; references differing only in versions share a hash.
        return this.name.hashCode();
    }

}
