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

    Runtime saveRuntime(final RuntimeWorkingCopy wc, final Runtime original) throws CoreException {
        final Runtime runtime = save(wc, original, new Runtime(wc.type, new LinkedHashMap<String, String>()), this.runtimes, "runtime");
        for (IRuntimeLifecycleListener listener : copy(this.runtimeListeners)) {
            if (original == null) {
                listener.runtimeAdded(runtime);
            } else {
                listener.runtimeChanged(runtime);
            }
        }
        return runtime;
    }

    Server saveServer(final ServerWorkingCopy wc, final Server original) throws CoreException {
        final Server server = save(wc, original, new Server(wc.type, new LinkedHashMap<String, String>()), this.servers, "server");
        for (IServerLifecycleListener listener : copy(this.serverListeners)) {
            if (original == null) {
                listener.serverAdded(server);
            } else {
                listener.serverChanged(server);
            }
        }
        return server;
    }

    /**
     * Stores the working copy's attributes in its original, or in the new one when it has none,
     * and writes the file of the list.
     *
     * @return The saved runtime or server.
     */
    private synchronized <T extends Base> T save(final Base wc, final T original, final T created, final List<T> list, final String tag)
        throws CoreException {
        final T saved = original == null ? created : original;
        saved.map.clear();
        saved.map.putAll(wc.map);
        if (original == null) {
            list.add(saved);
        }
        Base.save(Base.file(tag + "s.xml"), tag + "s", tag, list);
        return saved;
    }

    private synchronized <T> List<T> copy(final List<T> listeners) {
        return new ArrayList<T>(listeners);
    }

}
