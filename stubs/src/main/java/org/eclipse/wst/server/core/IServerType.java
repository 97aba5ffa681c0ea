/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): a kind of server.
 */
package org.eclipse.wst.server.core;

public interface IServerType {

    String getId();

    String getName();

}
