/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): an editable copy
 * of a server, with a delegate of its own; its behaviour is its original's. Its runtime may be a
 * runtime working copy; its modules are its attribute <code>modules</code>. Saving it tells the
 * original's listeners.
 */
package org.eclipse.wst.server.core.internal;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

public class ServerWorkingCopy extends Server implements IServerWorkingCopy {

    private Server original;

    private IRuntime runtime;

    ServerWorkingCopy(final ServerType type, final Map<String, String> attributes, final Server original) {
        super(type, attributes);
        this.original = original;
    }

    @Override
    public IServerWorkingCopy createWorkingCopy() {
        return this;
    }

    @Override
    public IRuntime getRuntime() {
        return this.runtime;
    }

    public void setRuntime(final IRuntime theRuntime) {
        this.runtime = theRuntime;
        setAttribute("runtime-id", theRuntime == null ? null : theRuntime.getId());
    }

    @Override
    public ServerBehaviourDelegate getBehaviourDelegate(final IProgressMonitor monitor) {
        return this.original == null ? null : this.original.getBehaviourDelegate(monitor);
    }

    public IServer getOriginal() {
        return this.original;
    }

    /**
     * Writes the module names to the attribute <code>modules</code>, each once.
     */
    public void modifyModules(final IModule[] add, final IModule[] remove, final IProgressMonitor monitor) throws CoreException {
        // This stub never consults the server's delegate, unlike WTP, which passes the change to
        // the delegate's modifyModules, which may refuse it with a CoreException.
        final Set<String> names = new LinkedHashSet<String>();
        for (IModule module : getModules()) {
            names.add(module.getName());
        }
        for (IModule module : add) {
            names.add(module.getName());
        }
        for (IModule module : remove) {
            names.remove(module.getName());
        }
        setAttribute("modules", String.join(",", names));
    }

    public IServer save(final boolean force, final IProgressMonitor monitor) throws CoreException {
        this.original = ResourceManager.getInstance().saveServer(this, this.original);
        this.original.fireServerEvent(ServerEvent.SERVER_CHANGE);
        return this.original;
    }

}
