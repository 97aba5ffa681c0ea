/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.core): factory of build path entries.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.internal.core.ClasspathEntry;

public final class JavaCore {

    private JavaCore() {
    }

    /**
     * @param path The library jar or class folder.
     * @param sourceAttachmentPath Its source, or null.
     * @param sourceAttachmentRootPath The root of the source inside the attachment, or null.
     */
    public static IClasspathEntry newLibraryEntry(final IPath path, final IPath sourceAttachmentPath,
                                                  final IPath sourceAttachmentRootPath) {
        return new ClasspathEntry(path, sourceAttachmentPath);
    }

}
