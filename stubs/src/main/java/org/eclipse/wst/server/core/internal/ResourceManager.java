/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): keeps the
 * runtimes and servers of the workspace in .metadata/.plugins/org.eclipse.wst.server.core and
 * tells the lifecycle listeners when they are saved.
 */
package org.eclipse.wst.server.core.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeLifecycleListener;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerLifecycleListener;
import org.eclipse.wst.server.core.ServerCore;

public final class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    private final List<Runtime> runtimes = new ArrayList<Runtime>();

    private final List<Server> servers = new ArrayList<Server>();

    private final List<IServerLifecycleListener> serverListeners = new ArrayList<IServerLifecycleListener>();

    private final List<IRuntimeLifecycleListener> runtimeListeners = new ArrayList<IRuntimeLifecycleListener>();

    private ResourceManager() {
        for (Map<String, String> attributes : Base.load(Base.file("runtimes.xml"))) {
            final RuntimeType type = (RuntimeType) ServerCore.findRuntimeType(attributes.get("runtime-type-id"));
            if (type != null) {
                this.runtimes.add(new Runtime(type, attributes));
            }
        }
        for (Map<String, String> attributes : Base.load(Base.file("servers.xml"))) {
            final ServerType type = (ServerType) ServerCore.findServerType(attributes.get("server-type"));
            if (type != null) {
                this.servers.add(new Server(type, attributes));
            }
        }
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized IRuntime[] getRuntimes() {
        return this.runtimes.toArray(new IRuntime[this.runtimes.size()]);
    }

    public synchronized IServer[] getServers() {
        return this.servers.toArray(new IServer[this.servers.size()]);
    }

    public synchronized void addServerLifecycleListener(final IServerLifecycleListener listener) {
        this.serverListeners.add(listener);
    }

    public synchronized void addRuntimeLifecycleListener(final IRuntimeLifecycleListener listener) {
        this.runtimeListeners.add(listener);
    }

    /**
     * Stores the working copy's attributes in its original, or in a new runtime when it has none.
     *
     * @return The saved runtime.
     */
    Runtime saveRuntime(final RuntimeWorkingCopy wc, final Runtime original) throws CoreException {
        final Runtime runtime = original == null ? new Runtime(wc.type, new LinkedHashMap<String, String>()) : original;
        final List<IRuntimeLifecycleListener> listeners;
        synchronized (this) {
            runtime.map.clear();
            runtime.map.putAll(wc.map);
            if (original == null) {
                this.runtimes.add(runtime);
            }
            Base.save(Base.file("runtimes.xml"), "runtimes", "runtime", this.runtimes);
            listeners = new ArrayList<IRuntimeLifecycleListener>(this.runtimeListeners);
        }
        for (IRuntimeLifecycleListener listener : listeners) {
            if (original == null) {
                listener.runtimeAdded(runtime);
            } else {
                listener.runtimeChanged(runtime);
            }
        }
        return runtime;
    }

    /**
     * Stores the working copy's attributes in its original, or in a new server when it has none.
     *
     * @return The saved server.
     */
    Server saveServer(final ServerWorkingCopy wc, final Server original) throws CoreException {
        final Server server = original == null ? new Server(wc.type, new LinkedHashMap<String, String>()) : original;
        final List<IServerLifecycleListener> listeners;
        synchronized (this) {
            server.map.clear();
            server.map.putAll(wc.map);
            if (original == null) {
                this.servers.add(server);
            }
            Base.save(Base.file("servers.xml"), "servers", "server", this.servers);
            listeners = new ArrayList<IServerLifecycleListener>(this.serverListeners);
        }
        for (IServerLifecycleListener listener : listeners) {
            if (original == null) {
                listener.serverAdded(server);
            } else {
                listener.serverChanged(server);
            }
        }
        return server;
    }

}
