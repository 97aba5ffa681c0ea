/*
 * Reads and edits the library-ref entries of a WebLogic descriptor by parsing the whole file into
 * a namespace-aware DOM, changing it in memory and writing it back through the workspace. read()
 * fails when the file is absent, so getLibraryRefs and removeLibraryRef check for the file first.
 * addLibraryRef and updateLibraryRef go through readForWrite, which builds an unsaved skeleton
 * from rootName and namespace when the file is missing. New elements copy the root's namespace,
 * prefix and existing indentation so they fit the file's layout. write() serialises the DOM,
 * prepends its own UTF-8 declaration and creates or replaces the file.
 */
package com.bea.workshop.wls.core.descriptors;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.Version;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A WebLogic descriptor file and its library references, the root's <code>library-ref</code>
 * children:
 * <pre>
 * &lt;library-ref&gt;
 *   &lt;library-name&gt;mylib&lt;/library-name&gt;
 *   &lt;specification-version&gt;1.0&lt;/specification-version&gt;
 *   &lt;implementation-version&gt;1.0.1&lt;/implementation-version&gt;
 *   &lt;exact-match&gt;true&lt;/exact-match&gt;
 * &lt;/library-ref&gt;
 * </pre>
 * The versions are optional. <code>exact-match</code> defaults to false, which lets newer versions
 * of the library satisfy the reference; it is written only when true. A change rewrites the file,
 * keeping the rest of it; a new reference goes after the last one, or at the end of the root. A
 * missing file is created with an empty root first.
 */
public final class WebLogicDescriptor implements IWebLogicDescriptor {

    /**
     * Local names of the elements, compared with getLocalName, so a prefixed root's children such
     * as p:library-ref still match.
     */
    private static final String LIBRARY_REF = "library-ref"; //$NON-NLS-1$
    private static final String LIBRARY_NAME = "library-name"; //$NON-NLS-1$
    private static final String SPEC = "specification-version"; //$NON-NLS-1$
    private static final String IMPL = "implementation-version"; //$NON-NLS-1$
    private static final String EXACT_MATCH = "exact-match"; //$NON-NLS-1$

    /**
     * Null when the project has no content root; readForWrite then refuses any change.
     */
    private final IFile file;
    /**
     * rootName and namespace are used only to build the skeleton of a missing file; an existing
     * file keeps its own root.
     */
    private final String rootName;
    private final String namespace;

    /**
     * @param file The descriptor file, or null.
     * @param rootName The root element of a new file.
     * @param namespace The namespace of a new file.
     */
    WebLogicDescriptor(final IFile file, final String rootName, final String namespace) {
        this.file = file;
        this.rootName = rootName;
        this.namespace = namespace;
    }

    public IFile getWorkspaceFile() {
        return this.file;
    }

    public List<LibraryModuleRef> getLibraryRefs() throws CoreException {
        final List<LibraryModuleRef> refs = new ArrayList<LibraryModuleRef>();
        // A null or missing file gives an empty list rather than an error, and the list follows
        // document order because libraryRefs walks the root's children in order.
        if (this.file != null && this.file.exists()) {
            for (Element el : libraryRefs(read().getDocumentElement())) {
                refs.add(toRef(el));
            }
        }
        return refs;
    }

    public void dispose() {
        // nothing is held
    }

    /**
     * Adds the reference after the last one.
     */
    public void addLibraryRef(final LibraryModuleRef ref) throws CoreException {
        // Gives either the parsed file or an unsaved skeleton; nothing reaches disk until write.
        final Document doc = readForWrite();
        final Element root = doc.getDocumentElement();
        final List<Element> refs = libraryRefs(root);
        final Node last = root.getLastChild();
        // The insertion point is the node right after the last library-ref, usually the whitespace
        // before the next element; with no refs it is the root's trailing whitespace, so the new
        // ref lands before the closing tag's line break; otherwise null, which appends. Example:
        // children "\n    ", ref1, "\n" give before = "\n", and the result is "\n    ", ref1, "\n
        // ", ref2, "\n".
        final Node before = !refs.isEmpty() ? refs.get(refs.size() - 1).getNextSibling() : last != null && isBlank(last) ? last : null;
        // The line break and indent go before the element so it starts on its own line at its
        // siblings' level.
        root.insertBefore(doc.createTextNode("\n" + indent(root)), before); //$NON-NLS-1$
        root.insertBefore(toElement(root, ref), before);
        // When appended at the very end there is no trailing whitespace, so a line break is added
        // to keep the closing root tag on its own line.
        if (before == null) {
            root.appendChild(doc.createTextNode("\n")); //$NON-NLS-1$
        }
        write(doc);
    }

    /**
     * Replaces the first reference of the old name, in its place.
     *
     * @return False when no reference has that name; the file is then left alone.
     */
    public boolean updateLibraryRef(final String oldName, final LibraryModuleRef ref) throws CoreException {
        // A missing file yields the skeleton, so the loop finds nothing and false is returned
        // without writing; a null file still throws.
        final Document doc = readForWrite();
        final Element root = doc.getDocumentElement();
        for (Element el : libraryRefs(root)) {
            // Names compare exactly and case-sensitively; only the first match is replaced and
            // later ones stay.
            if (toRef(el).getName().equals(oldName)) {
                // The replacement takes the old element's position, so the whitespace around it is
                // kept.
                root.replaceChild(toElement(root, ref), el);
                write(doc);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every reference of that name, whatever its versions.
     *
     * @return False when no reference has that name; the file is then left alone.
     */
    public boolean removeLibraryRef(final String name) throws CoreException {
        // Unlike the other changes, a null or missing file is not an error here: there is nothing
        // to remove.
        if (this.file == null || !this.file.exists()) {
            return false;
        }
        final Document doc = read();
        final Element root = doc.getDocumentElement();
        boolean removed = false;
        // libraryRefs returns its own list, so removing nodes inside the loop does not disturb the
        // walk.
        for (Element el : libraryRefs(root)) {
            if (toRef(el).getName().equals(name)) {
                // The whitespace node just before the element goes with it so no blank line is
                // left behind; non-blank text or other nodes before it are kept.
                if (el.getPreviousSibling() != null && isBlank(el.getPreviousSibling())) {
                    root.removeChild(el.getPreviousSibling());
                }
                root.removeChild(el);
                removed = true;
            }
        }
        // Nothing is written when nothing matched, leaving the file untouched.
        if (removed) {
            write(doc);
        }
        return removed;
    }

    private Document read() throws CoreException {
        try {
            // The bytes come straight from the file's local file-system path, not through the
            // workspace, and are parsed as a whole.
            return parse(new ByteArrayInputStream(Files.readAllBytes(this.file.getLocation().toFile().toPath())));
        } catch (Exception e) {
            // Any failure, including a parse error, is reported through DescriptorFactory.error
            // with the file's workspace path and the cause's message.
            throw DescriptorFactory.error("Cannot read " + this.file.getFullPath() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * @return The file's document, or a new one with an empty root when the file does not exist.
     */
    private Document readForWrite() throws CoreException {
        // A null file means no content root, so nothing could be written.
        if (this.file == null) {
            throw DescriptorFactory.error("The project has no content root for its WebLogic descriptor.", null); //$NON-NLS-1$
        }
        if (this.file.exists()) {
            return read();
        }
        try {
            // The skeleton is parsed rather than built with DOM calls so the root carries its
            // namespace as a real file would; its only child is a single line break, so indent()
            // finds no indent and new refs get the four-space default.
            return parse(new ByteArrayInputStream(("<" + this.rootName + " xmlns=\"" + this.namespace + "\">\n</" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + this.rootName + ">").getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$
        } catch (Exception e) {
            throw DescriptorFactory.error(e.getMessage(), e);
        }
    }

    private static Document parse(final ByteArrayInputStream in) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required: without it getLocalName returns null and no library-ref
        // would ever match.
        factory.setNamespaceAware(true);
        // Turns off loading of an external DTD named in a DOCTYPE, so parsing needs no DTD file or
        // network access.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
        return factory.newDocumentBuilder().parse(in);
    }

    private void write(final Document doc) throws CoreException {
        final StringWriter out = new StringWriter();
        try {
            // An identity transformer writes the DOM as it stands, keeping the whitespace nodes
            // the edits inserted; it adds no indentation of its own.
            final Transformer t = TransformerFactory.newInstance().newTransformer();
            // The transformer's declaration is dropped and a fixed UTF-8 one is added below,
            // matching the UTF-8 bytes actually produced.
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
            t.transform(new DOMSource(doc), new StreamResult(out));
        } catch (Exception e) {
            throw DescriptorFactory.error(e.getMessage(), e);
        }
        // The whole text is built in memory before the file is touched, so a serialisation failure
        // leaves the file unchanged.
        final ByteArrayInputStream in = new ByteArrayInputStream(
            ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + out + "\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
        // Both calls pass force true, so the workspace accepts them even when out of sync with the
        // disk; setContents also keeps local history.
        if (this.file.exists()) {
            this.file.setContents(in, true, true, null);
        } else {
            this.file.create(in, true, null);
        }
    }

    /**
     * Only direct children of the root count; library-ref elements nested deeper are ignored.
     */
    private static List<Element> libraryRefs(final Element root) {
        final List<Element> result = new ArrayList<Element>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && LIBRARY_REF.equals(n.getLocalName())) {
                result.add((Element) n);
            }
        }
        return result;
    }

    private static LibraryModuleRef toRef(final Element el) {
        // exact-match is inverted into allow-newer: a missing element or any text other than true,
        // in any case, allows newer versions.
        return new LibraryModuleRef(text(el, LIBRARY_NAME), version(text(el, SPEC)), version(text(el, IMPL)),
            !"true".equalsIgnoreCase(text(el, EXACT_MATCH))); //$NON-NLS-1$
    }

    /**
     * @return The trimmed text of the child element, or "" when there is none.
     */
    private static String text(final Element el, final String child) {
        // Only the first child element of that local name is read; later duplicates are ignored.
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && child.equals(n.getLocalName())) {
                return n.getTextContent().trim();
            }
        }
        return ""; //$NON-NLS-1$
    }

    private static Version version(final String text) {
        // Empty text, including whitespace-only text since text() trims, means no version and
        // becomes null.
        return text.length() == 0 ? null : new Version(text);
    }

    /**
     * @return A new <code>library-ref</code> in the root's namespace and prefix, indented one step
     *         deeper than the root's children.
     */
    private static Element toElement(final Element root, final LibraryModuleRef ref) {
        // Children are nested at twice the root indent and the closing tag sits at the root
        // indent; e.g. a root indent of two spaces puts library-name at four spaces.
        final Element el = create(root, LIBRARY_REF);
        final String indent = indent(root);
        add(el, indent, LIBRARY_NAME, ref.getName());
        // Versions and exact-match are written only when set, matching what toRef treats as
        // absent, so reading and rewriting a reference gives the same reference.
        if (ref.getSpecificationVersion() != null) {
            add(el, indent, SPEC, ref.getSpecificationVersion().toString());
        }
        if (ref.getImplementationVersion() != null) {
            add(el, indent, IMPL, ref.getImplementationVersion().toString());
        }
        if (!ref.getAllowNewerVersions()) {
            add(el, indent, EXACT_MATCH, "true"); //$NON-NLS-1$
        }
        el.appendChild(el.getOwnerDocument().createTextNode("\n" + indent)); //$NON-NLS-1$
        return el;
    }

    /**
     * Each child gets its own line break and double indent before it; its text is set after it is
     * attached.
     */
    private static void add(final Element parent, final String indent, final String name, final String text) {
        parent.appendChild(parent.getOwnerDocument().createTextNode("\n" + indent + indent)); //$NON-NLS-1$
        parent.appendChild(create(parent, name)).setTextContent(text);
    }

    private static Element create(final Element near, final String name) {
        // Namespace and prefix always come from the document root, whatever element is passed;
        // with a root prefix p the qualified name becomes p:name.
        final Element root = near.getOwnerDocument().getDocumentElement();
        return near.getOwnerDocument().createElementNS(root.getNamespaceURI(),
            root.getPrefix() == null ? name : root.getPrefix() + ":" + name); //$NON-NLS-1$
    }

    /**
     * @return The indent of the root's first indented child, or four spaces.
     */
    private static String indent(final Element root) {
        // Example: a first child "\n  " gives "  ", the text after its last line break; a node of
        // only "\n" has nothing after the break and is skipped.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            final String text = isBlank(n) ? n.getNodeValue() : ""; //$NON-NLS-1$
            if (text.contains("\n") && text.length() > text.lastIndexOf('\n') + 1) { //$NON-NLS-1$
                return text.substring(text.lastIndexOf('\n') + 1);
            }
        }
        return "    "; //$NON-NLS-1$
    }

    /**
     * Only text nodes count; comments and CDATA are never treated as blank.
     */
    private static boolean isBlank(final Node n) {
        return n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0;
    }

}
