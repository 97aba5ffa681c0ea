/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): a module (a project)
 * added to a server.
 */
package org.eclipse.wst.server.core;

public interface IModule {

    String getName();

}
