/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): a project
 * and the facets installed on it.
 */
package org.eclipse.wst.common.project.facet.core;

import java.util.Set;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public interface IFacetedProject {

    boolean hasProjectFacet(IProjectFacet facet);

    /**
     * @return The installed facets' versions.
     */
    Set<IProjectFacetVersion> getProjectFacets();

    IRuntime getPrimaryRuntime();

    Set<IRuntime> getTargetedRuntimes();

}
