/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core.runtime): one
 * version of a runtime component type.
 */
package org.eclipse.wst.common.project.facet.core.runtime;

public interface IRuntimeComponentVersion {

    IRuntimeComponentType getRuntimeComponentType();

    String getVersionString();

}
