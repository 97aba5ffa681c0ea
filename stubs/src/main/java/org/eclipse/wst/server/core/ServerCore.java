/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): the servers of the workspace.
 */
package org.eclipse.wst.server.core;

import org.eclipse.wst.server.core.internal.ResourceManager;

public final class ServerCore {

    private ServerCore() {
    }

    public static IServer[] getServers() {
        return ResourceManager.getInstance().getServers();
    }

}
