/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): a project's
 * facets, read from its facets file.
 */
package org.eclipse.wst.common.project.facet.core.internal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The file is
 * <pre>
 * &lt;faceted-project&gt;
 *   &lt;runtime name="primary runtime"/&gt;
 *   &lt;secondary-runtime name="another runtime"/&gt;
 *   &lt;installed facet="jst.web" version="2.5"/&gt;
 * &lt;/faceted-project&gt;
 * </pre>
 */
public final class FacetedProject implements IFacetedProject {

    /** The installed facets' versions by facet id. */
    private final Map<String, String> installed = new LinkedHashMap<String, String>();

    /** The names of the targeted runtimes, the primary first. */
    private final List<String> runtimes = new ArrayList<String>();

    private final IProject project;

    public FacetedProject(final IProject project) throws CoreException {
        this.project = project;
        try {
            final NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file(project))
                .getElementsByTagName("installed");
            for (int i = 0; i < list.getLength(); i++) {
                final Element el = (Element) list.item(i);
                this.installed.put(el.getAttribute("facet"), el.getAttribute("version"));
            }
            final NodeList targets = list.item(0) == null ? null : list.item(0).getParentNode().getChildNodes();
            for (int i = 0; targets != null && i < targets.getLength(); i++) {
                final String tag = targets.item(i).getNodeName();
                if (tag.equals("runtime") || tag.equals("secondary-runtime")) {
                    this.runtimes.add(((Element) targets.item(i)).getAttribute("name"));
                }
            }
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.wst.common.project.facet.core",
                "Cannot read the facets of project " + project.getName(), e));
        }
    }

    /**
     * @return The project's facets file.
     */
    public static File file(final IProject project) {
        return new File(project.getLocation().toFile(), ".settings/org.eclipse.wst.common.project.facet.core.xml");
    }

    public boolean hasProjectFacet(final IProjectFacet facet) {
        return this.installed.containsKey(facet.getId());
    }

    /**
     * Adds the facet's <code>installed</code> element to the facets file. Installing needs no
     * configuration and does no more.
     */
    public void installProjectFacet(final IProjectFacetVersion fv, final Object config, final IProgressMonitor monitor)
        throws CoreException {
        // Unlike WTP, no install delegate runs, and neither the config nor the facet's constraints
        // are checked; only the file and the map change.
        final String id = fv.getProjectFacet().getId();
        try {
            final String xml = Files.readString(file(this.project).toPath()).replace("</faceted-project>",
                "  <installed facet=\"" + id + "\" version=\"" + fv.getVersionString() + "\"/>\n</faceted-project>");
            this.project.getFile(".settings/" + file(this.project).getName())
                .setContents(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, false, monitor);
            this.installed.put(id, fv.getVersionString());
        } catch (IOException e) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.wst.common.project.facet.core",
                "Cannot install facet " + id + " on project " + this.project.getName(), e));
        }
    }

    /**
     * Installs each action's facet version, or changes the facet to it.
     */
    public void modify(final Set<Action> actions, final IProgressMonitor monitor) throws CoreException {
        // Unlike WTP's modify, the actions are not checked against constraints and no facet
        // delegates run; each action only replaces the facet's version in the map.
        for (Action action : actions) {
            this.installed.put(action.getProjectFacetVersion().getProjectFacet().getId(), action.getProjectFacetVersion().getVersionString());
        }
        save(monitor);
    }

    public void setTargetedRuntimes(final Set<IRuntime> targets, final IProgressMonitor monitor) throws CoreException {
        final String primary = this.runtimes.isEmpty() ? null : this.runtimes.get(0);
        this.runtimes.clear();
        for (IRuntime runtime : targets) {
            this.runtimes.add(runtime.getName());
        }
        if (this.runtimes.remove(primary)) {
            this.runtimes.add(0, primary);
        }
        save(monitor);
    }

    public void setPrimaryRuntime(final IRuntime runtime, final IProgressMonitor monitor) throws CoreException {
        if (!this.runtimes.remove(runtime.getName())) {
            throw new IllegalArgumentException("Project " + this.project.getName() + " does not target " + runtime.getName());
        }
        this.runtimes.add(0, runtime.getName());
        save(monitor);
    }

    /**
     * Writes the facets file from the targeted runtimes and the installed facets.
     */
    private void save(final IProgressMonitor monitor) throws CoreException {
        // The rewrite keeps only runtimes and installed facets, so fixed elements, which WTP also
        // writes to this file, are dropped.
        final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<faceted-project>\n");
        for (int i = 0; i < this.runtimes.size(); i++) {
            xml.append(i == 0 ? "  <runtime" : "  <secondary-runtime").append(" name=\"").append(this.runtimes.get(i)).append("\"/>\n");
        }
        for (Map.Entry<String, String> facet : this.installed.entrySet()) {
            xml.append("  <installed facet=\"").append(facet.getKey()).append("\" version=\"").append(facet.getValue()).append("\"/>\n");
        }
        this.project.getFile(".settings/" + file(this.project).getName()).setContents(
            new ByteArrayInputStream(xml.append("</faceted-project>\n").toString().getBytes(StandardCharsets.UTF_8)), true, false, monitor);
    }

    public Set<IProjectFacetVersion> getProjectFacets() {
        final Set<IProjectFacetVersion> result = new LinkedHashSet<IProjectFacetVersion>();
        for (Map.Entry<String, String> facet : this.installed.entrySet()) {
            // Each call makes new version objects rather than returning the facet's own getVersion
            // instances as WTP does, so equals and contains, which here compare by identity, fail
            // between them.
            result.add(new IProjectFacetVersion() {
                public IProjectFacet getProjectFacet() {
                    return ProjectFacetsManager.getProjectFacet(facet.getKey());
                }

                public String getVersionString() {
                    return facet.getValue();
                }
            });
        }
        return result;
    }

    /**
     * @return The runtime named by the <code>runtime</code> element, or null when there is none.
     */
    public IRuntime getPrimaryRuntime() {
        for (IRuntime runtime : RuntimeManager.getRuntimes()) {
            if (!this.runtimes.isEmpty() && runtime.getName().equals(this.runtimes.get(0))) {
                return runtime;
            }
        }
        return null;
    }

    /**
     * @return The existing runtimes of the <code>runtime</code> and <code>secondary-runtime</code>
     *         elements.
     */
    public Set<IRuntime> getTargetedRuntimes() {
        final Set<IRuntime> result = new LinkedHashSet<IRuntime>();
        for (String name : this.runtimes) {
            for (IRuntime runtime : RuntimeManager.getRuntimes()) {
                if (runtime.getName().equals(name)) {
                    result.add(runtime);
                }
            }
        }
        return result;
    }

}
