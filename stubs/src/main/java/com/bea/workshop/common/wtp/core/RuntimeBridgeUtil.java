/*
 * Replacement for the maker's common library: maps a WTP server runtime to its facet runtime and
 * back. The two share their name.
 */
package com.bea.workshop.common.wtp.core;

import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public final class RuntimeBridgeUtil {

    private RuntimeBridgeUtil() {
    }

    /**
     * @return The facet runtime of the server runtime.
     */
    public static org.eclipse.wst.common.project.facet.core.runtime.IRuntime bridge(final IRuntime runtime) {
        return RuntimeManager.getRuntime(runtime.getName());
    }

    /**
     * @return The server runtime of the facet runtime, or null.
     */
    public static IRuntime bridge(final org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime) {
        for (IRuntime serverRuntime : ServerCore.getRuntimes()) {
            if (serverRuntime.getName().equals(runtime.getName())) {
                return serverRuntime;
            }
        }
        return null;
    }

}
