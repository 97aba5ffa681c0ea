/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core.runtime): a
 * facet runtime, what projects target; each server runtime has one of the same name.
 */
package org.eclipse.wst.common.project.facet.core.runtime;

import java.util.List;

public interface IRuntime {

    String getName();

    List<IRuntimeComponent> getRuntimeComponents();

}
