/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): the runtime and server
 * types that plugin.xml declares, and the runtimes and servers of the workspace.
 */
package org.eclipse.wst.server.core;

import java.util.ArrayList;
import java.util.List;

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
            final List<IRuntimeType> types = new ArrayList<IRuntimeType>();
            for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.core.runtimeTypes")) {
                types.add(new RuntimeType(el));
            }
            runtimeTypes = types.toArray(new IRuntimeType[types.size()]);
        }
        return runtimeTypes;
    }

    public static synchronized IServerType[] getServerTypes() {
        if (serverTypes == null) {
            final List<IServerType> types = new ArrayList<IServerType>();
            for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.core.serverTypes")) {
                types.add(new ServerType(el));
            }
            serverTypes = types.toArray(new IServerType[types.size()]);
        }
        return serverTypes;
    }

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
