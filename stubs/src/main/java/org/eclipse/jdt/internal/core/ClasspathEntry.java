/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.internal.core): a build path entry.
 */
package org.eclipse.jdt.internal.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;

public final class ClasspathEntry implements IClasspathEntry {

    private final IPath path;

    private final IPath sourceAttachmentPath;

    public ClasspathEntry(final IPath path, final IPath sourceAttachmentPath) {
        this.path = path;
        this.sourceAttachmentPath = sourceAttachmentPath;
    }

    public IPath getPath() {
        return this.path;
    }

    public IPath getSourceAttachmentPath() {
        return this.sourceAttachmentPath;
    }

}
