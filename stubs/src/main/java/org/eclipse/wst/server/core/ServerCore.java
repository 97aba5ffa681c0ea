/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): the runtime and server
 * types that plugin.xml declares, and the runtimes and servers of the workspace.
 */
package org.eclipse.wst.server.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.internal.ResourceManager;
import org.eclipse.wst.server.core.internal.RuntimeType;
import org.eclipse.wst.server.core.internal.ServerType;

public final class ServerCore {

    private static IRuntimeType[] runtimeTypes;

    private static IServerType[] serverTypes;

    private ServerCore() {
    }

    /**
     * @return The runtime types in plugin.xml order; the same instances on every call.
     */
    public static synchronized IRuntimeType[] getRuntimeTypes() {
        if (runtimeTypes == null) {
            runtimeTypes = read("runtimeTypes", RuntimeType::new).toArray(new IRuntimeType[0]);
        }
        // This getter and getServerTypes hand out the cached array itself, so a caller that writes
        // into it changes what later calls see; WTP's ServerCore returns a new array on each call.
        return runtimeTypes;
    }

    public static synchronized IServerType[] getServerTypes() {
        if (serverTypes == null) {
            serverTypes = read("serverTypes", ServerType::new).toArray(new IServerType[0]);
        }
        return serverTypes;
    }

    private static <T> List<T> read(final String point, final Function<IConfigurationElement, T> type) {
        final List<T> types = new ArrayList<T>();
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.core." + point)) {
            types.add(type.apply(el));
        }
        return types;
    }

    /**
     * A null id just gives null here and in findServerType and findRuntime, unlike WTP's
     * ServerCore, which throws IllegalArgumentException for it.
     */
    public static IRuntimeType findRuntimeType(final String id) {
        for (IRuntimeType type : getRuntimeTypes()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }

    public static IServerType findServerType(final String id) {
        for (IServerType type : getServerTypes()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }

    public static IRuntime[] getRuntimes() {
        return ResourceManager.getInstance().getRuntimes();
    }

    public static IRuntime findRuntime(final String id) {
        for (IRuntime runtime : getRuntimes()) {
            if (runtime.getId().equals(id)) {
                return runtime;
            }
        }
        return null;
    }

    public static IServer[] getServers() {
        return ResourceManager.getInstance().getServers();
    }

    public static void addRuntimeLifecycleListener(final IRuntimeLifecycleListener listener) {
        ResourceManager.getInstance().addRuntimeLifecycleListener(listener);
    }

}
