/*
 * Describes one directory of an installation from which jars can be picked. Each location pairs
 * that directory with a path variable and a display label. Equality ignores the label, so two
 * locations with the same directory and variable are the same location.
 */
package com.bea.workshop.wls.core;

import java.io.File;

/**
 * A directory of a WebLogic Server installation from which system library jars may be picked.
 * Its path variable roots the saved paths of the jars under it.
 */
public final class SystemLibrariesLocation {

    private final File path;

    private final String pathVariable;

    private final String label;

    SystemLibrariesLocation(final File path, final String pathVariable, final String label) {
        this.path = path;
        this.pathVariable = pathVariable;
        this.label = label;
    }

    public File getPath() {
        return this.path;
    }

    public String getPathVariable() {
        return this.pathVariable;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof SystemLibrariesLocation && ((SystemLibrariesLocation) obj).path.equals(this.path)
            && ((SystemLibrariesLocation) obj).pathVariable.equals(this.pathVariable);
    }

    @Override
    public int hashCode() {
        // Hashing only the directory stays consistent with equals, because equal locations always
        // share a directory.
        return this.path.hashCode();
    }

}
