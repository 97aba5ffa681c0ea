/*
 * Holds, unchanged, what LibraryModule.getClasspathEntries reports for one classpath item: where
 * it is on disk, its path inside the archive, and the attachments looked up by that path.
 */
package com.bea.workshop.wls.core.j2eelib;

import java.io.File;
import java.net.URL;

/**
 * One jar or class folder that a library module puts on the classpath, with its source and
 * javadoc attachments.
 */
public final class ClasspathEntry {

    /**
     * For a nested jar or class folder this is the copy extracted to the module's temp folder, not
     * the archive itself.
     */
    private final File location;

    /**
     * A JAR or EJB module uses its own file name here, e.g. mylib.jar.
     */
    private final String relativePath;

    /**
     * Null when no attachment is registered for the relative path; the same holds for the javadoc
     * location.
     */
    private final File sourceLocation;

    private final URL javadocLocation;

    /**
     * @param location The jar or class folder on disk.
     * @param relativePath Its path inside the module's archive, in portable form.
     * @param sourceLocation The attached source, or null.
     * @param javadocLocation The attached javadoc, or null.
     */
    ClasspathEntry(final File location, final String relativePath, final File sourceLocation,
                   final URL javadocLocation) {
        this.location = location;
        this.relativePath = relativePath;
        this.sourceLocation = sourceLocation;
        this.javadocLocation = javadocLocation;
    }

    public File getLocation() {
        return this.location;
    }

    /**
     * @return The path inside the archive, such as <code>WEB-INF/lib/x.jar</code>; the key of the
     *         module's source and javadoc maps.
     */
    public String getRelativePath() {
        return this.relativePath;
    }

    public File getSourceLocaton() {
        return this.sourceLocation;
    }

    public URL getJavadocLocation() {
        return this.javadocLocation;
    }

}
