/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.internal.core): a build path entry, as
 * one classpathentry element of a project's .classpath.
 */
package org.eclipse.jdt.internal.core;

import java.util.Arrays;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ClasspathEntry implements IClasspathEntry {

    /** The <code>kind</code> attributes by entry kind; a project entry is a "src" one with an absolute path. */
    private static final String[] KINDS = {null, "lib", "src", "src", "var", "con"};

    private final String kind;

    private final IPath path;

    private final IPath sourceAttachmentPath;

    /** The element the entry was read from, written back as it was; null for a new entry. */
    private final Element element;

    public ClasspathEntry(final String kind, final IPath path, final IPath sourceAttachmentPath) {
        this.kind = kind;
        this.path = path;
        this.sourceAttachmentPath = sourceAttachmentPath;
        this.element = null;
    }

    /**
     * @param element A <code>classpathentry</code> element.
     */
    ClasspathEntry(final Element element) {
        this.kind = element.getAttribute("kind");
        this.path = new Path(element.getAttribute("path"));
        this.sourceAttachmentPath = element.hasAttribute("sourcepath") ? new Path(element.getAttribute("sourcepath")) : null;
        this.element = element;
    }

    public int getEntryKind() {
        final int kind = Arrays.asList(KINDS).lastIndexOf(this.kind);
        return kind == CPE_SOURCE && this.path.isAbsolute() ? CPE_PROJECT : kind;
    }

    public IPath getPath() {
        return this.path;
    }

    public IPath getSourceAttachmentPath() {
        return this.sourceAttachmentPath;
    }

    /**
     * @return The entry's element in the document.
     */
    Element toXml(final Document doc) {
        if (this.element != null) {
            return (Element) doc.importNode(this.element, true);
        }
        final Element el = doc.createElement("classpathentry");
        el.setAttribute("kind", this.kind);
        el.setAttribute("path", this.path.toString());
        if (this.sourceAttachmentPath != null) {
            el.setAttribute("sourcepath", this.sourceAttachmentPath.toString());
        }
        return el;
    }

    @Override
    public String toString() {
        return this.kind + ":" + this.path;
    }

}
