/*
 * Replacement for the maker's common library: the kinds of WTP module projects.
 */
package com.bea.workshop.common.util.wtp;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * A project's module kind is the WTP facet installed on it. A closed, missing or unfaceted
 * project is of no kind.
 */
public final class WtpProjectUtil {

    private WtpProjectUtil() {
    }

    /**
     * @return Whether the project has the dynamic web module facet, <code>jst.web</code>.
     */
    public static boolean isDynamicWebProject(final IProject project) {
        return hasFacet(project, "jst.web"); //$NON-NLS-1$
    }

    /**
     * @return Whether the project has the EAR facet, <code>jst.ear</code>.
     */
    public static boolean isEarProject(final IProject project) {
        return hasFacet(project, "jst.ear"); //$NON-NLS-1$
    }

    /**
     * @return Whether the project has the EJB module facet, <code>jst.ejb</code>.
     */
    public static boolean isEjbProject(final IProject project) {
        return hasFacet(project, "jst.ejb"); //$NON-NLS-1$
    }

    /**
     * @return Whether the project has the utility module facet, <code>jst.utility</code>.
     */
    public static boolean isUtilityProject(final IProject project) {
        return hasFacet(project, "jst.utility"); //$NON-NLS-1$
    }

    private static boolean hasFacet(final IProject project, final String facetId) {
        try {
            final IFacetedProject fproj = ProjectFacetsManager.create(project);
            return fproj != null && fproj.hasProjectFacet(ProjectFacetsManager.getProjectFacet(facetId));
        } catch (CoreException e) {
            return false;
        }
    }

}
