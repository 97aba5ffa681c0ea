/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): naming helpers, and the
 * module of a project.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IProject;

public final class ServerUtil {

    private ServerUtil() {
    }

    /**
     * Names the server "&lt;type name&gt; at &lt;host&gt;", with " (2)", " (3)", ... added while
     * another server has that name.
     */
    public static void setServerDefaultName(final IServerWorkingCopy server) {
        final String base = server.getServerType().getName() + " at " + server.getHost();
        String name = base;
        for (int n = 2; isServerNameInUse(server, name); n++) {
            name = base + " (" + n + ")";
        }
        server.setName(name);
    }

    /**
     * @return The project's module, named after it.
     */
    public static IModule getModule(final IProject project) {
        // Every project gets a module in this stub, unlike WTP's ServerUtil.getModule, which
        // returns null for a project that holds no module.
        return project::getName;
    }

    private static boolean isServerNameInUse(final IServer server, final String name) {
        for (IServer other : ServerCore.getServers()) {
            if (!other.getId().equals(server.getId()) && other.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names the runtime after its type, with " (2)", " (3)", ... added while another runtime has
     * that name.
     */
    public static void setRuntimeDefaultName(final IRuntimeWorkingCopy runtime) {
        final String base = runtime.getRuntimeType().getName();
        String name = base;
        for (int n = 2; isRuntimeNameInUse(runtime, name); n++) {
            name = base + " (" + n + ")";
        }
        runtime.setName(name);
    }

    /**
     * @return Whether a runtime other than the given one has the name.
     */
    public static boolean isRuntimeNameInUse(final IRuntime runtime, final String name) {
        for (IRuntime other : ServerCore.getRuntimes()) {
            if (!other.getId().equals(runtime.getId()) && other.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

}
