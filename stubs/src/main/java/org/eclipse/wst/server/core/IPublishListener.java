/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): told when a server's
 * publishing starts and ends.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IStatus;

public interface IPublishListener {

    void publishStarted(IServer server);

    void publishFinished(IServer server, IStatus status);

}
