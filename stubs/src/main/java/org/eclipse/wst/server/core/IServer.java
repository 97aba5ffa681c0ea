/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): a server.
 */
package org.eclipse.wst.server.core;

public interface IServer {

    int STATE_UNKNOWN = 0;

    int STATE_STARTING = 1;

    int STATE_STARTED = 2;

    int STATE_STOPPING = 3;

    int STATE_STOPPED = 4;

    String getName();

    IServerType getServerType();

    int getServerState();

}
