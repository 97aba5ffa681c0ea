/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): told when a server changes.
 */
package org.eclipse.wst.server.core;

public interface IServerListener {

    void serverChanged(ServerEvent event);

}
