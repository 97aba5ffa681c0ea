/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): the workspace's markers, kept in
 * <workspace>/.metadata/.plugins/org.eclipse.core.resources/markers.xml:
 *   <markers>
 *     <marker id="1" type="the.marker.type" resource="/project/folder/file">
 *       <attribute key="message" value="The text shown"/>
 *     </marker>
 *   </markers>
 */
package org.eclipse.core.internal.resources;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A marker is its id in the file; its type and attributes are read from the file each time.
 */
public final class Marker implements IMarker {

    private final String id;

    private final IResource resource;

    private Marker(final String id, final IResource resource) {
        this.id = id;
        this.resource = resource;
    }

    private static java.io.File file() {
        return new java.io.File(Platform.getMetadataLocation(), ".plugins/org.eclipse.core.resources/markers.xml");
    }

    private static Document read() throws CoreException {
        try {
            if (file().isFile()) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file());
            }
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement("markers"));
            return doc;
        } catch (Exception e) {
            throw error("Cannot read " + file(), e);
        }
    }

    private static List<Element> children(final Element parent, final String tag) {
        final List<Element> result = new ArrayList<Element>();
        final NodeList list = parent.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            result.add((Element) list.item(i));
        }
        return result;
    }

    /**
     * @return The markers of the type (any, for null) on the resource of the path and, to the
     *         depth, on its members.
     */
    static IMarker[] find(final IPath path, final String type, final int depth) throws CoreException {
        final List<IMarker> result = new ArrayList<IMarker>();
        for (Element el : children(read().getDocumentElement(), "marker")) {
            final IPath on = new Path(el.getAttribute("resource")).makeAbsolute();
            final int below = on.segmentCount() - path.segmentCount();
            if ((type == null || type.equals(el.getAttribute("type"))) && path.isPrefixOf(on)
                && (depth == IResource.DEPTH_INFINITE || below <= depth)) {
                result.add(new Marker(el.getAttribute("id"), resource(on)));
            }
        }
        return result.toArray(new IMarker[result.size()]);
    }

    private static IResource resource(final IPath path) {
        if (path.segmentCount() == 0) {
            return ResourcesPlugin.getWorkspace().getRoot();
        }
        if (path.segmentCount() == 1) {
            return new Project(path.segment(0));
        }
        final Resource file = new File(path);
        return file.getLocation().toFile().isDirectory() ? new Folder(path) : file;
    }

    private Element element(final Document doc) throws CoreException {
        for (Element el : children(doc.getDocumentElement(), "marker")) {
            if (el.getAttribute("id").equals(this.id)) {
                return el;
            }
        }
        throw error("Marker " + this.id + " not found.", null);
    }

    public String getType() throws CoreException {
        return element(read()).getAttribute("type");
    }

    public IResource getResource() {
        return this.resource;
    }

    public Object getAttribute(final String name) throws CoreException {
        for (Element el : children(element(read()), "attribute")) {
            if (el.getAttribute("key").equals(name)) {
                // Every value comes back as a String, while Eclipse keeps an Integer or Boolean
                // attribute's type, so a caller casting to Integer fails here.
                return el.getAttribute("value");
            }
        }
        return null;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality rests on the id alone; Eclipse's Marker also compares the resource.
        return obj instanceof Marker && ((Marker) obj).id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    private static CoreException error(final String message, final Exception e) {
        return new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", message, e));
    }

}
