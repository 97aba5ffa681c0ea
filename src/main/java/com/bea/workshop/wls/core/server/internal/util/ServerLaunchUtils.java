/*
 * Static helper that refreshes the state of WebLogic servers by scheduling one server update job
 * for each matching server.
 */
package com.bea.workshop.wls.core.server.internal.util;

import com.bea.workshop.wls.core.WebLogicServerUtil;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.UpdateServerJob;

/**
 * Launch helpers for the WebLogic servers.
 */
public final class ServerLaunchUtils {

    private ServerLaunchUtils() {
    }

    /**
     * Finds out the state of every WebLogic server of the workspace, each in a job of its own.
     */
    public static void updateWlsServerState() {
        for (IServer server : ServerCore.getServers()) {
            if (WebLogicServerUtil.isWebLogicServer(server)) {
                // schedule returns at once, so the states may still be updating after this method
                // returns.
                new UpdateServerJob(server).schedule();
            }
        }
    }

}
