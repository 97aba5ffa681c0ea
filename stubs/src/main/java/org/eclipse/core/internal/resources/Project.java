/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a project.
 */
package org.eclipse.core.internal.resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A folder <code>&lt;workspace&gt;/&lt;name&gt;</code> holding a <code>.project</code> file; open
 * unless the host's metadata lists it as closed.
 */
public final class Project extends Resource.Container implements IProject {

    public Project(final String name) {
        super(Path.ROOT.append(name));
    }

    @Override
    public boolean exists() {
        // Only the .project file counts here, so a folder holding one that was never added to the
        // workspace exists, unlike in Eclipse.
        return descriptionFile().isFile();
    }

    /**
     * A project is closed when its name is a line of the host's list of closed projects,
     * <code>.metadata/.plugins/org.eclipse.core.resources/closed-projects.txt</code>.
     */
    public boolean isOpen() {
        final java.io.File closed = new java.io.File(Platform.getMetadataLocation(), ".plugins/org.eclipse.core.resources/closed-projects.txt");
        try {
            return exists() && !(closed.isFile() && Files.readAllLines(closed.toPath()).contains(getName()));
        } catch (IOException e) {
            return exists();
        }
    }

    /**
     * Unlike Eclipse, an existing project is not refused but has its .project rewritten, and the
     * new project is open at once rather than closed until open is called.
     */
    public void create(final IProgressMonitor monitor) throws CoreException {
        try {
            descriptionFile().getParentFile().mkdirs();
            Files.write(descriptionFile().toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription>\n\t<name>"
                + getName() + "</name>\n\t<projects>\n\t</projects>\n</projectDescription>\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.getMessage(), e));
        }
    }

    /**
     * Nothing is reopened: a project in the closed list stays closed, whereas Eclipse's open opens
     * it.
     */
    public void open(final IProgressMonitor monitor) throws CoreException {
        if (!exists()) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "Project " + getName() + " does not exist."));
        }
    }

    public IFile getFile(final String name) {
        return getFile(new Path(name));
    }

    public IProject[] getReferencedProjects() throws CoreException {
        final List<IProject> result = new ArrayList<IProject>();
        try {
            final NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptionFile())
                .getElementsByTagName("project");
            for (int i = 0; i < names.getLength(); i++) {
                final String name = names.item(i).getTextContent().trim();
                final IProject p = new Project(name);
                if (!name.isEmpty() && p.isOpen()) {
                    result.add(p);
                }
            }
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "Cannot read the .project file of " + getName(), e));
        }
        return result.toArray(new IProject[result.size()]);
    }

    /**
     * @return The file-system location of the linked resource at the project-relative path, from
     *         the <code>&lt;linkedResources&gt;</code> of the .project file, or null.
     */
    IPath linkLocation(final IPath relative) {
        if (exists()) {
            try {
                final NodeList links = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptionFile())
                    .getElementsByTagName("link");
                for (int i = 0; i < links.getLength(); i++) {
                    final Element link = (Element) links.item(i);
                    if (link.getElementsByTagName("name").item(0).getTextContent().trim().equals(relative.toString())) {
                        // Only a literal location element is read; a link given by locationURI or
                        // a path variable, which Eclipse resolves, gives null here.
                        return new Path(link.getElementsByTagName("location").item(0).getTextContent().trim());
                    }
                }
            } catch (Exception e) {
                // no links
            }
        }
        return null;
    }

    /**
     * Adds a link of a file (type 1) at the project-relative path to the .project file.
     */
    void addLink(final IPath relative, final IPath location) throws CoreException {
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptionFile());
            final NodeList found = doc.getElementsByTagName("linkedResources");
            final Element links = found.getLength() > 0 ? (Element) found.item(0)
                : (Element) doc.getDocumentElement().appendChild(doc.createElement("linkedResources"));
            final Element link = (Element) links.appendChild(doc.createElement("link"));
            link.appendChild(doc.createElement("name")).setTextContent(relative.toString());
            link.appendChild(doc.createElement("type")).setTextContent("1");
            link.appendChild(doc.createElement("location")).setTextContent(location.toString());
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(descriptionFile()));
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "Cannot link " + relative + " in " + getName(), e));
        }
    }

    private java.io.File descriptionFile() {
        return new java.io.File(getLocation().toFile(), ".project");
    }

}
