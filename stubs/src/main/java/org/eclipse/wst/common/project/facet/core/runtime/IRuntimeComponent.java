/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core.runtime): a
 * part of a facet runtime, of a versioned component type.
 */
package org.eclipse.wst.common.project.facet.core.runtime;

public interface IRuntimeComponent {

    IRuntimeComponentType getRuntimeComponentType();

    IRuntimeComponentVersion getRuntimeComponentVersion();

}
