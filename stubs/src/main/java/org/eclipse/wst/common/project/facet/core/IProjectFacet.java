/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): a project
 * facet, declared by a plug-in.
 */
package org.eclipse.wst.common.project.facet.core;

public interface IProjectFacet {

    String getId();

}
