/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): a project
 * facet, declared by a plug-in.
 */
package org.eclipse.wst.common.project.facet.core;

import java.util.List;

public interface IProjectFacet {

    String getId();

    /**
     * @return The versions that plug-ins declare, oldest first when ascending.
     */
    List<IProjectFacetVersion> getSortedVersions(boolean ascending);

    boolean hasVersion(String version);

    /**
     * @return The version, the same instance on every call.
     * @throws IllegalArgumentException When the facet has no such version.
     */
    IProjectFacetVersion getVersion(String version);

}
