/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.core): the Java projects and the factory
 * of build path entries.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.internal.core.ClasspathEntry;
import org.eclipse.jdt.internal.core.JavaProject;

public final class JavaCore {

    private JavaCore() {
    }

    /**
     * @return The Java project of the project.
     */
    public static IJavaProject create(final IProject project) {
        return new JavaProject(project);
    }

    /**
     * @param path The container's id, then the segments the container reads.
     */
    public static IClasspathEntry newContainerEntry(final IPath path) {
        return new ClasspathEntry("con", path, null);
    }

    /**
     * @param path The library jar or class folder.
     * @param sourceAttachmentPath Its source, or null.
     * @param sourceAttachmentRootPath The root of the source inside the attachment, or null.
     */
    public static IClasspathEntry newLibraryEntry(final IPath path, final IPath sourceAttachmentPath,
                                                  final IPath sourceAttachmentRootPath) {
        // The source attachment root is dropped, unlike JDT, which keeps it in the entry.
        return new ClasspathEntry("lib", path, sourceAttachmentPath);
    }

}
