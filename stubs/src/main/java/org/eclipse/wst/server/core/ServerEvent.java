/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): a change of a server. A
 * change of its state is of the kind SERVER_CHANGE | STATE_CHANGE; saving it is a SERVER_CHANGE.
 */
package org.eclipse.wst.server.core;

public class ServerEvent {

    public static final int STATE_CHANGE = 0x0001;

    public static final int SERVER_CHANGE = 0x0010;

    private final int kind;

    private final IServer server;

    private final int state;

    public ServerEvent(final int kind, final IServer server, final int state) {
        this.kind = kind;
        this.server = server;
        this.state = state;
    }

    public int getKind() {
        return this.kind;
    }

    public IServer getServer() {
        return this.server;
    }

    /**
     * @return The server's state when the event was fired.
     */
    public int getState() {
        return this.state;
    }

}
