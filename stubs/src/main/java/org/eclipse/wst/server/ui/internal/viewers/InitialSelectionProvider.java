/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal.viewers): picks what
 * the type and server choosers select first; an org.eclipse.wst.server.ui.initialSelectionProvider
 * extension may replace it.
 */
package org.eclipse.wst.server.ui.internal.viewers;

import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;

public class InitialSelectionProvider {

    /**
     * @return The first type, or null when there is none.
     */
    public IServerType getInitialSelection(final IServerType[] serverTypes) {
        return serverTypes == null || serverTypes.length == 0 ? null : serverTypes[0];
    }

    public IServer getInitialSelection(final IServer[] servers) {
        return servers == null || servers.length == 0 ? null : servers[0];
    }

    public IRuntimeType getInitialSelection(final IRuntimeType[] runtimeTypes) {
        return runtimeTypes == null || runtimeTypes.length == 0 ? null : runtimeTypes[0];
    }

}
