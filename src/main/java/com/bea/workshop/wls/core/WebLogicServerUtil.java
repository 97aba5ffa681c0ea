package com.bea.workshop.wls.core;

import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;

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
        return server.getServerType() != null
            && server.getServerType().getId().startsWith(SERVER_TYPE_PREFIX);
    }

    public static boolean isWebLogicRuntime(final IRuntime runtime) {
        return runtime.getRuntimeType() != null
            && runtime.getRuntimeType().getId().startsWith(RUNTIME_TYPE_PREFIX);
    }

}
