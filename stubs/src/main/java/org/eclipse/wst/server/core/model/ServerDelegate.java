/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.model): the base of the
 * class that a server type's plugin.xml names; it keeps its settings as attributes of the server.
 */
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.internal.Base;

public abstract class ServerDelegate {

    private IServer server;

    /**
     * Binds the delegate to the server or working copy it serves; the host calls it once.
     */
    public final void initialize(final IServer theServer) {
        this.server = theServer;
    }

    public final IServer getServer() {
        return this.server;
    }

    /**
     * @return The server as a working copy, or null when it is a saved server.
     */
    public final IServerWorkingCopy getServerWorkingCopy() {
        return this.server instanceof IServerWorkingCopy ? (IServerWorkingCopy) this.server : null;
    }

    /**
     * Gives a new server its first settings.
     */
    public void setDefaults(final IProgressMonitor monitor) {
    }

    protected final String getAttribute(final String key, final String defaultValue) {
        return ((Base) this.server).getAttribute(key, defaultValue);
    }

    /**
     * Sets the attribute of the working copy; null removes it.
     */
    protected final void setAttribute(final String key, final String value) {
        ((Base) this.server).setAttribute(key, value);
    }

}
