/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): told when servers come and go.
 */
package org.eclipse.wst.server.core;

public interface IServerLifecycleListener {

    void serverAdded(IServer server);

    void serverChanged(IServer server);

    void serverRemoved(IServer server);

}
