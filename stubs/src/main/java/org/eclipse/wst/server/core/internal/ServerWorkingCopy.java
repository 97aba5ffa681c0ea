/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): an editable copy
 * of a server, with a delegate of its own. Its runtime may be a runtime working copy.
 */
package org.eclipse.wst.server.core.internal;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;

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

    public IServer getOriginal() {
        return this.original;
    }

    public IServer save(final boolean force, final IProgressMonitor monitor) throws CoreException {
        this.original = ResourceManager.getInstance().saveServer(this, this.original);
        return this.original;
    }

}
