/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): a version of
 * a project facet.
 */
package org.eclipse.wst.common.project.facet.core;

public interface IProjectFacetVersion {

    IProjectFacet getProjectFacet();

    String getVersionString();

}
