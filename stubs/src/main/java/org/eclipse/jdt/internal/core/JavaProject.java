/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.internal.core): a Java project, whose
 * build path is its .classpath file:
 *   <classpath>
 *     <classpathentry kind="src" path="src"/>
 *     <classpathentry kind="con" path="org.eclipse.jdt.launching.JRE_CONTAINER"/>
 *     <classpathentry kind="output" path="bin"/>
 *   </classpath>
 */
package org.eclipse.jdt.internal.core;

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
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class JavaProject implements IJavaProject {

    private final IProject project;

    public JavaProject(final IProject project) {
        this.project = project;
    }

    public IProject getProject() {
        return this.project;
    }

    private IFile file() {
        return this.project.getFile(".classpath");
    }

    /**
     * @return The <code>classpathentry</code> elements of the file, without the white space between them.
     */
    private List<Element> read() throws JavaModelException {
        final List<Element> elements = new ArrayList<Element>();
        final File file = this.project.getLocation().append(".classpath").toFile();
        if (file.isFile()) {
            try {
                final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName("classpathentry");
                for (int i = 0; i < nodes.getLength(); i++) {
                    elements.add(trim((Element) nodes.item(i)));
                }
            } catch (Exception e) {
                throw error("Cannot read " + file, e);
            }
        }
        // A project without a .classpath file yields no entries here; JDT instead answers a
        // default build path with the project folder as its source.
        return elements;
    }

    private static Element trim(final Element element) {
        for (Node child = element.getFirstChild(); child != null;) {
            final Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                element.removeChild(child);
            } else if (child instanceof Element) {
                trim((Element) child);
            }
            child = next;
        }
        return element;
    }

    public IClasspathEntry[] getRawClasspath() throws JavaModelException {
        final List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
        for (Element el : read()) {
            if (!el.getAttribute("kind").equals("output")) {
                entries.add(new ClasspathEntry(el));
            }
        }
        return entries.toArray(new IClasspathEntry[entries.size()]);
    }

    public void setRawClasspath(final IClasspathEntry[] entries, final IProgressMonitor monitor) throws JavaModelException {
        try {
            final List<Element> old = read();
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement("classpath");
            doc.appendChild(root);
            // Entries are written as given, with no check; JDT first validates the build path, for
            // instance rejecting duplicate entries, and then updates its Java model.
            for (IClasspathEntry entry : entries) {
                root.appendChild(((ClasspathEntry) entry).toXml(doc));
            }
            for (Element el : old) {
                if (el.getAttribute("kind").equals("output")) {
                    root.appendChild(doc.importNode(el, true));
                }
            }
            final Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            t.transform(new DOMSource(doc), new StreamResult(out));
            final IFile file = file();
            if (file.exists()) {
                file.setContents(new ByteArrayInputStream(out.toByteArray()), true, true, monitor);
            } else {
                file.create(new ByteArrayInputStream(out.toByteArray()), true, monitor);
            }
        } catch (JavaModelException e) {
            throw e;
        } catch (CoreException e) {
            throw new JavaModelException(e);
        } catch (Exception e) {
            throw error("Cannot write the build path of " + this.project.getName(), e);
        }
    }

    private static JavaModelException error(final String message, final Exception e) {
        return new JavaModelException(new CoreException(new Status(IStatus.ERROR, "org.eclipse.jdt.core", message, e)));
    }

}
