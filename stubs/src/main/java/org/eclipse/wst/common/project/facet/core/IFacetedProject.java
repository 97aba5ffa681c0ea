/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): a project
 * and the facets installed on it.
 */
package org.eclipse.wst.common.project.facet.core;

public interface IFacetedProject {

    boolean hasProjectFacet(IProjectFacet facet);

}
