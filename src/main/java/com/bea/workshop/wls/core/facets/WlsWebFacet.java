/*
 * Looks up the WebLogic web facet once, when the class loads, and checks whether a project has it;
 * the two-argument check is shared with WlsEarFacet, which passes its own facet.
 */
package com.bea.workshop.wls.core.facets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * The WebLogic web module facet, declared in plugin.xml. A web project with it is deployed to
 * WebLogic with the descriptor <code>WEB-INF/weblogic.xml</code>.
 */
public final class WlsWebFacet {

    public static final String ID = "wls.web"; //$NON-NLS-1$

    public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet(ID);

    private WlsWebFacet() {
    }

    /**
     * @return Whether the facet is installed; false for a closed, missing or unfaceted project.
     */
    public static boolean isInstalled(final IProject project) {
        return isInstalled(project, FACET);
    }

    /**
     * @return Whether the facet is installed on the project; false when its facets cannot be read.
     */
    static boolean isInstalled(final IProject project, final IProjectFacet facet) {
        try {
            // A null result, for a project that is not faceted, counts as not installed; a
            // CoreException while reading the project's facets is swallowed and likewise gives
            // false.
            final IFacetedProject fproj = ProjectFacetsManager.create(project);
            return fproj != null && fproj.hasProjectFacet(facet);
        } catch (CoreException e) {
            return false;
        }
    }

}
