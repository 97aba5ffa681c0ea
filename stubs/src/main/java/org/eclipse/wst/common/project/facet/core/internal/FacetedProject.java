/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): a project's
 * facets, read from its facets file.
 */
package org.eclipse.wst.common.project.facet.core.internal;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The file is
 * <pre>
 * &lt;faceted-project&gt;
 *   &lt;installed facet="jst.web" version="2.5"/&gt;
 * &lt;/faceted-project&gt;
 * </pre>
 */
public final class FacetedProject implements IFacetedProject {

    /** The installed facets' versions by facet id. */
    private final Map<String, String> installed = new LinkedHashMap<String, String>();

    public FacetedProject(final IProject project) throws CoreException {
        try {
            final NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file(project))
                .getElementsByTagName("installed");
            for (int i = 0; i < list.getLength(); i++) {
                final Element el = (Element) list.item(i);
                this.installed.put(el.getAttribute("facet"), el.getAttribute("version"));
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

}
