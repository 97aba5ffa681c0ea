/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): keeps the servers.
 */
package org.eclipse.wst.server.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerLifecycleListener;

public final class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    private final List<IServer> servers = new ArrayList<IServer>();

    private final List<IServerLifecycleListener> serverListeners = new ArrayList<IServerLifecycleListener>();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public IServer[] getServers() {
        return this.servers.toArray(new IServer[this.servers.size()]);
    }

    public void addServerLifecycleListener(final IServerLifecycleListener listener) {
        this.serverListeners.add(listener);
    }

}
