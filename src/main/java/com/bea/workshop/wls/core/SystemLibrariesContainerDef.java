/*
 * Loads and stores a project's list of system library jars as an XML settings file. The
 * constructor parses the file once into SystemLibrary objects. Callers read or replace that list
 * and then call save, which writes the whole list back. Nothing is written until save, and nothing
 * is re-read after construction.
 */
package com.bea.workshop.wls.core;

import com.bea.workshop.wls.core.server.CorePlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The system library jars of a project's container, kept in the project's settings file
 * <code>.settings/com.bea.workshop.wls.core.system-libraries.xml</code>:
 * <pre>
 * &lt;system-libraries&gt;
 *   &lt;library path="weblogic.jar" source="/src/weblogic" javadoc="http://localhost/docs/"/&gt;
 *   &lt;library variable="BEA_MODULES" path="BEA_MODULES/javax.servlet.jar"/&gt;
 * &lt;/system-libraries&gt;
 * </pre>
 * (see {@link SystemLibrary} for the paths).
 */
public final class SystemLibrariesContainerDef {

    private static final String FILE = ".settings/com.bea.workshop.wls.core.system-libraries.xml"; //$NON-NLS-1$

    private static final String LIBRARY = "library"; //$NON-NLS-1$

    private static final String VARIABLE = "variable"; //$NON-NLS-1$

    private static final String PATH = "path"; //$NON-NLS-1$

    private static final String SOURCE = "source"; //$NON-NLS-1$

    private static final String JAVADOC = "javadoc"; //$NON-NLS-1$

    private final IProject project;

    private List<SystemLibrary> libraries = new ArrayList<SystemLibrary>();

    /**
     * Reads the project's settings file; without one, or with one that cannot be read (which is
     * logged), the definition has no libraries.
     */
    SystemLibrariesContainerDef(final IProject project) {
        this.project = project;
        // The location is the project's place in the file system, so the file is read directly
        // rather than through the workspace.
        final File file = project.getLocation().append(FILE).toFile();
        if (file.isFile()) {
            try {
                // Every library element anywhere in the document is taken, in document order; the
                // root element's name is not checked.
                final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName(LIBRARY);
                for (int i = 0; i < nodes.getLength(); i++) {
                    final Element el = (Element) nodes.item(i);
                    // attribute gives null for an absent attribute, so a library without a
                    // variable belongs to the default location.
                    final String variable = attribute(el, VARIABLE);
                    final String path = el.getAttribute(PATH);
                    // The saved path of a variable-rooted jar already starts with its variable,
                    // and SystemLibrary prepends the variable again. The first segment is
                    // therefore stripped here: variable BEA_MODULES with path
                    // BEA_MODULES/javax.servlet.jar becomes javax.servlet.jar, which SystemLibrary
                    // turns back into BEA_MODULES/javax.servlet.jar.
                    this.libraries.add(new SystemLibrary(variable,
                        variable == null ? path : new Path(path).removeFirstSegments(1).toString(),
                        attribute(el, SOURCE), attribute(el, JAVADOC)));
                }
            } catch (Exception e) {
                // Any failure while parsing is logged. Libraries added before the failure stay in
                // the list.
                CorePlugin.log(new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID, "Cannot read " + file, e)); //$NON-NLS-1$
            }
        }
    }

    private static String attribute(final Element el, final String name) {
        // Tells an absent attribute, as null, from an empty one, which getAttribute alone cannot
        // do.
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }

    /**
     * @return The libraries, in their order.
     */
    public List<SystemLibrary> getLibraries() {
        // The list itself is returned, so a caller's changes to it are what save writes.
        return this.libraries;
    }

    public void setLibraries(final List<SystemLibrary> libraries) {
        // The given list is copied, so later changes to the caller's list do not reach this
        // definition.
        this.libraries = new ArrayList<SystemLibrary>(libraries);
    }

    /**
     * Writes the libraries to the project's settings file.
     */
    public void save() throws CoreException {
        // The document is serialized fully in memory first, so an XML failure throws before the
        // settings file is touched.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement("system-libraries"); //$NON-NLS-1$
            doc.appendChild(root);
            for (SystemLibrary library : this.libraries) {
                final Element el = doc.createElement(LIBRARY);
                set(el, VARIABLE, library.getPathVariable());
                set(el, PATH, library.getLibraryPath());
                set(el, SOURCE, library.getSourceLocation());
                set(el, JAVADOC, library.getJavadocLocation());
                root.appendChild(el);
            }
            // An identity transform writes the DOM out indented.
            final Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            t.transform(new DOMSource(doc), new StreamResult(out));
        } catch (Exception e) {
            // Every XML building or writing failure reaches the caller as one CoreException
            // carrying the cause.
            throw new CoreException(new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID, e.toString(), e));
        }
        // The workspace file API is used for writing, so the workspace learns of the change; an
        // existing file is overwritten with history kept, and a missing one is created.
        final IFile file = this.project.getFile(FILE);
        if (file.exists()) {
            file.setContents(new ByteArrayInputStream(out.toByteArray()), true, true, null);
        } else {
            file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
        }
    }

    private static void set(final Element el, final String name, final String value) {
        // Null values are left out as absent attributes, so a reload reads them back as null.
        if (value != null) {
            el.setAttribute(name, value);
        }
    }

}
