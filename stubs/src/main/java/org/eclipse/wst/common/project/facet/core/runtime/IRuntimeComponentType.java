/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core.runtime): a
 * runtime component type declared in plugin.xml, with its versions.
 */
package org.eclipse.wst.common.project.facet.core.runtime;

public interface IRuntimeComponentType {

    String getId();

    boolean hasVersion(String version);

    /**
     * @return The version, the same instance on every call.
     * @throws IllegalArgumentException when the type has no such version
     */
    IRuntimeComponentVersion getVersion(String version);

}
