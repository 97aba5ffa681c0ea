/*
 * Looks up the WebLogic EAR facet once, when the class loads, and answers whether a project has it
 * by delegating to the shared check in WlsWebFacet.
 */
package com.bea.workshop.wls.core.facets;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * The WebLogic EAR facet, declared in plugin.xml. An EAR with it is deployed to WebLogic with the
 * descriptor <code>META-INF/weblogic-application.xml</code>. Its version names are WebLogic
 * versions.
 */
public final class WlsEarFacet {

    public static final String ID = "wls.ear"; //$NON-NLS-1$

    public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet(ID);

    private WlsEarFacet() {
    }

    /**
     * @return Whether the facet is installed; false for a closed, missing or unfaceted project.
     */
    public static boolean isInstalled(final IProject project) {
        // Uses WlsWebFacet's package-private helper, so both facets share the same handling of
        // unfaceted projects and read errors.
        return WlsWebFacet.isInstalled(project, FACET);
    }

}
