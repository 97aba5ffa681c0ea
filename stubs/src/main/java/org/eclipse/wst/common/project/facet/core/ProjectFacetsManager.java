/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): the facets
 * that plug-ins declare, and the faceted projects.
 */
package org.eclipse.wst.common.project.facet.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.project.facet.core.internal.FacetedProject;

/**
 * Facets are declared as <code>project-facet</code> elements of the extension point
 * <code>org.eclipse.wst.common.project.facet.core.facets</code>; the WTP host's own module facets
 * are always there. A project's installed facets are listed in its
 * <code>.settings/org.eclipse.wst.common.project.facet.core.xml</code>.
 */
public final class ProjectFacetsManager {

    /** The facets of the WTP host's own plug-ins. */
    private static final String[] HOST_FACETS = {"jst.java", "jst.web", "jst.ear", "jst.ejb", "jst.utility"};

    private static Map<String, IProjectFacet> facets;

    private ProjectFacetsManager() {
    }

    /**
     * @throws IllegalArgumentException When no plug-in declares the facet.
     */
    public static synchronized IProjectFacet getProjectFacet(final String id) {
        if (facets == null) {
            facets = new HashMap<String, IProjectFacet>();
            for (String host : HOST_FACETS) {
                facets.put(host, facet(host));
            }
            for (IConfigurationElement el : Platform.getExtensionRegistry()
                .getConfigurationElementsFor("org.eclipse.wst.common.project.facet.core.facets")) {
                if (el.getName().equals("project-facet")) {
                    facets.put(el.getAttribute("id"), facet(el.getAttribute("id")));
                }
            }
        }
        final IProjectFacet facet = facets.get(id);
        if (facet == null) {
            throw new IllegalArgumentException("Project facet " + id + " is not defined.");
        }
        return facet;
    }

    private static IProjectFacet facet(final String id) {
        return new IProjectFacet() {
            public String getId() {
                return id;
            }

            @Override
            public String toString() {
                return id;
            }
        };
    }

    /**
     * @return The faceted project, or null when the project is not open or has no facets file.
     * @throws CoreException When the facets file cannot be read.
     */
    public static IFacetedProject create(final IProject project) throws CoreException {
        return project.isOpen() && FacetedProject.file(project).isFile() ? new FacetedProject(project) : null;
    }

}
