/*
 * Immutable value for one library jar. It holds the jar's path, the variable of its location and
 * optional source and javadoc locations; the stored path already has the variable prefixed, ready
 * to be saved as is.
 */
package com.bea.workshop.wls.core;

import org.eclipse.core.runtime.Path;

/**
 * One jar of a project's system libraries, under one of the system library locations of the
 * WebLogic Server installation. The path of a jar under the default location is relative to it;
 * the path of a jar under another location is rooted at that location's path variable, as in
 * <code>BEA_MODULES/javax.servlet.jar</code>.
 */
public final class SystemLibrary {

    private final String pathVariable;

    private final String libraryPath;

    private final String sourceLocation;

    private final String javadocLocation;

    /**
     * @param pathVariable The path variable of the jar's location, or null for the default location.
     * @param libraryPath The jar's path relative to its location.
     * @param sourceLocation The path of the jar's source, or null.
     * @param javadocLocation The URL of the jar's javadoc, or null.
     */
    public SystemLibrary(final String pathVariable, final String libraryPath, final String sourceLocation,
                         final String javadocLocation) {
        this.pathVariable = pathVariable;
        // For variable BEA_MODULES and path javax.servlet.jar the stored path is
        // BEA_MODULES/javax.servlet.jar. Without a variable, the given path is kept unchanged.
        this.libraryPath = pathVariable == null ? libraryPath : new Path(pathVariable).append(libraryPath).toString();
        this.sourceLocation = sourceLocation;
        this.javadocLocation = javadocLocation;
    }

    /**
     * @return The path variable of the jar's location, or null for the default location.
     */
    public String getPathVariable() {
        return this.pathVariable;
    }

    /**
     * @return The jar's path: relative to the default location when there is no path variable,
     *         else the variable followed by the path relative to its location.
     */
    public String getLibraryPath() {
        return this.libraryPath;
    }

    public String getSourceLocation() {
        return this.sourceLocation;
    }

    public String getJavadocLocation() {
        return this.javadocLocation;
    }

}
