package com.bea.workshop.wls.core;

import com.bea.workshop.common.wtp.core.RuntimeBridgeUtil;

import java.io.File;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;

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
        if (runtime == null) {
            return null;
        }
        for (IRuntimeComponent component : runtime.getRuntimeComponents()) {
            if (component.getRuntimeComponentType().getId().equals(WlsRuntimeComponentType.ID)) {
                final org.eclipse.wst.server.core.IRuntime serverRuntime = RuntimeBridgeUtil.bridge(runtime);
                return serverRuntime == null || serverRuntime.getLocation() == null ? null
                    : serverRuntime.getLocation().toFile();
            }
        }
        return null;
    }

}
