/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): a saved server.
 */
package org.eclipse.wst.server.core.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.model.ServerDelegate;

public class Server extends Base implements org.eclipse.wst.server.core.IServer {

    final ServerType type;

    private ServerDelegate delegate;

    private int serverState = STATE_UNKNOWN;

    Server(final ServerType type, final Map<String, String> attributes) {
        super(attributes);
        this.type = type;
    }

    public String getHost() {
        return getAttribute("host", "localhost");
    }

    public IServerType getServerType() {
        return this.type;
    }

    public IRuntime getRuntime() {
        return ServerCore.findRuntime(getAttribute("runtime-id", ""));
    }

    public int getServerState() {
        return this.serverState;
    }

    public IServerWorkingCopy createWorkingCopy() {
        final ServerWorkingCopy wc = new ServerWorkingCopy(this.type, new LinkedHashMap<String, String>(this.map), this);
        wc.setRuntime(getRuntime());
        return wc;
    }

    ServerDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = this.type.createDelegate();
            this.delegate.initialize(this);
        }
        return this.delegate;
    }

    public Object loadAdapter(final Class<?> adapter, final IProgressMonitor monitor) {
        if (adapter.isInstance(this)) {
            return this;
        }
        return adapter.isInstance(getDelegate()) ? this.delegate : null;
    }

    /**
     * @return The server, or its delegate once it is loaded, when either is of the class.
     */
    public <T> T getAdapter(final Class<T> adapter) {
        if (adapter.isInstance(this)) {
            return adapter.cast(this);
        }
        return adapter.isInstance(this.delegate) ? adapter.cast(this.delegate) : null;
    }

}
