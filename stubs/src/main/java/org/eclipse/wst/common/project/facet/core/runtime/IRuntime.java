/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core.runtime): a
 * facet runtime, what projects target; each server runtime has one of the same name.
 */
package org.eclipse.wst.common.project.facet.core.runtime;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * It adapts to what its server runtime adapts to.
 */
public interface IRuntime extends IAdaptable {

    String getName();

    List<IRuntimeComponent> getRuntimeComponents();

    /**
     * @return Whether a project targeting this runtime may have the facet version.
     */
    boolean supports(IProjectFacetVersion fv);

}
