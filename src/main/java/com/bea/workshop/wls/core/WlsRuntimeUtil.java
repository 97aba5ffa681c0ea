/*
 * Reads the WebLogic side of WTP facet runtimes. It finds the WebLogic component among a runtime's
 * components, bridges a facet runtime to the server runtime behind it to reach its WL home, and
 * reports the component version of the first WebLogic runtime a project targets.
 */
package com.bea.workshop.wls.core;

import com.bea.workshop.common.wtp.core.RuntimeBridgeUtil;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;

/**
 * The WebLogic Server side of facet runtimes.
 */
public final class WlsRuntimeUtil {

    private WlsRuntimeUtil() {
    }

    /**
     * @param runtime A facet runtime, or null.
     * @return The WL home of the runtime's WebLogic Server component, which is the location of the
     *         server runtime it is bridged from; null when there is no runtime, no such component
     *         or no location.
     */
    public static File getWlsRuntimePath(final IRuntime runtime) {
        // The component check comes first, so runtimes without the WebLogic component are never
        // bridged.
        if (runtime == null || getWlsRuntimeComponent(runtime) == null) {
            return null;
        }
        // RuntimeBridgeUtil maps the facet runtime to its WTP server runtime, whose location is
        // the WL home.
        final org.eclipse.wst.server.core.IRuntime serverRuntime = RuntimeBridgeUtil.bridge(runtime);
        // Either a failed bridge or a server runtime without a location gives null.
        return serverRuntime == null || serverRuntime.getLocation() == null ? null : serverRuntime.getLocation().toFile();
    }

    /**
     * @return The runtime's WebLogic Server component, or null when it has none.
     */
    public static IRuntimeComponent getWlsRuntimeComponent(final IRuntime runtime) {
        for (IRuntimeComponent component : runtime.getRuntimeComponents()) {
            if (component.getRuntimeComponentType().getId().equals(WlsRuntimeComponentType.ID)) {
                return component;
            }
        }
        return null;
    }

    /**
     * @return The version of the WebLogic Server component of the first runtime the project
     *         targets that has one, the primary runtime first; null when the project targets no
     *         WebLogic Server runtime.
     * @throws CoreException When the project's facets cannot be read.
     */
    public static IRuntimeComponentVersion getWlsRuntimeVersion(final IProject project) throws CoreException {
        final IFacetedProject fproj = ProjectFacetsManager.create(project);
        if (fproj != null) {
            // The first runtime with a WebLogic component decides; later targeted runtimes are not
            // looked at.
            for (IRuntime runtime : fproj.getTargetedRuntimes()) {
                final IRuntimeComponent component = getWlsRuntimeComponent(runtime);
                if (component != null) {
                    return component.getRuntimeComponentVersion();
                }
            }
        }
        return null;
    }

}
