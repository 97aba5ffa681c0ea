/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): a server type read
 * from its org.eclipse.wst.server.core.serverTypes element.
 */
package org.eclipse.wst.server.core.internal;

import java.util.LinkedHashMap;
import java.util.UUID;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

public final class ServerType implements IServerType {

    private final IConfigurationElement element;

    public ServerType(final IConfigurationElement element) {
        this.element = element;
    }

    public String getId() {
        return this.element.getAttribute("id");
    }

    public String getName() {
        return this.element.getAttribute("name");
    }

    public IRuntimeType getRuntimeType() {
        return ServerCore.findRuntimeType(this.element.getAttribute("runtimeTypeId"));
    }

    /**
     * The file argument is ignored in this stub, unlike WTP, which keeps a server created with a
     * file in that workspace file. No default name is set here either, as WTP would.
     */
    public IServerWorkingCopy createServer(final String id, final IFile file, final IRuntime runtime, final IProgressMonitor monitor) {
        final ServerWorkingCopy wc = new ServerWorkingCopy(this, new LinkedHashMap<String, String>(), null);
        wc.setAttribute("id", id == null ? UUID.randomUUID().toString() : id);
        wc.setAttribute("server-type", getId());
        wc.setAttribute("host", "localhost");
        wc.setRuntime(runtime);
        wc.getDelegate().setDefaults(monitor);
        return wc;
    }

    /**
     * @return The id of the type's launch configuration type (its launchConfigId).
     */
    String getLaunchConfigId() {
        return this.element.getAttribute("launchConfigId");
    }

    ServerDelegate createDelegate() {
        return Base.create(this.element, ServerDelegate.class);
    }

    /**
     * @return A new delegate of the type's behaviourClass, or null when it names none.
     */
    ServerBehaviourDelegate createBehaviourDelegate() {
        try {
            return this.element.getAttribute("behaviourClass") == null ? null
                : (ServerBehaviourDelegate) this.element.createExecutableExtension("behaviourClass");
        } catch (CoreException e) {
            throw new IllegalStateException(e.getStatus().getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return getName();
    }

}
