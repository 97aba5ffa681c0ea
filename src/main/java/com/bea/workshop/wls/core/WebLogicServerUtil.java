/*
 * Stateless checks that pick WebLogic servers and runtimes out of those known to WTP, by the
 * prefix of their type id, and that check a project's targeted facet runtimes for the WebLogic
 * component. The collection methods apply these checks to every server or runtime of the
 * workspace.
 */
package com.bea.workshop.wls.core;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Tells the WebLogic servers and runtimes from the others.
 */
public final class WebLogicServerUtil {

    /**
     * Prefix of the ids of the WebLogic server types.
     */
    private static final String SERVER_TYPE_PREFIX = "com.bea.wlw.server"; //$NON-NLS-1$

    /**
     * Prefix of the ids of the WebLogic runtime types.
     */
    private static final String RUNTIME_TYPE_PREFIX = "com.bea.wlw.runtime"; //$NON-NLS-1$

    private WebLogicServerUtil() {
    }

    public static boolean isWebLogicServer(final IServer server) {
        // A server whose type is not available cannot be identified, so it counts as not WebLogic.
        // Any type id starting with the prefix matches.
        return server.getServerType() != null
            && server.getServerType().getId().startsWith(SERVER_TYPE_PREFIX);
    }

    /**
     * @return Whether one of the project's targeted facet runtimes has the WebLogic Server
     *         component; false for a project without facets.
     */
    public static boolean isTargetedToWeblogicRuntime(final IProject project) {
        try {
            // A faceted project's runtimes are searched for a component whose type id equals
            // WlsRuntimeComponentType.ID exactly.
            final IFacetedProject fproj = ProjectFacetsManager.create(project);
            if (fproj != null) {
                for (org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime : fproj.getTargetedRuntimes()) {
                    for (IRuntimeComponent component : runtime.getRuntimeComponents()) {
                        if (component.getRuntimeComponentType().getId().equals(WlsRuntimeComponentType.ID)) {
                            // The first matching component ends the search; which runtime it came
                            // from does not matter.
                            return true;
                        }
                    }
                }
            }
        } catch (CoreException e) {
            // a project whose facets cannot be read targets nothing
        }
        return false;
    }

    public static boolean isWebLogicRuntime(final IRuntime runtime) {
        // Same prefix rule as for servers: a runtime without a type is never WebLogic.
        return runtime.getRuntimeType() != null
            && runtime.getRuntimeType().getId().startsWith(RUNTIME_TYPE_PREFIX);
    }

    /**
     * @return The WebLogic runtimes of the workspace, in their order.
     */
    public static Set<IRuntime> getWebLogicRuntimes() {
        // A LinkedHashSet keeps ServerCore's order and drops any runtime listed twice.
        final Set<IRuntime> result = new LinkedHashSet<IRuntime>();
        for (IRuntime runtime : ServerCore.getRuntimes()) {
            if (isWebLogicRuntime(runtime)) {
                result.add(runtime);
            }
        }
        return result;
    }

    /**
     * @return The WebLogic servers of the workspace, in their order.
     */
    public static Set<IServer> getWebLogicServers() {
        // Insertion order is ServerCore's order, so the first WebLogic server found comes first.
        final Set<IServer> result = new LinkedHashSet<IServer>();
        for (IServer server : ServerCore.getServers()) {
            if (isWebLogicServer(server)) {
                result.add(server);
            }
        }
        return result;
    }

}
