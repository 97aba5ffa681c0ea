package com.bea.workshop.wls.core.server;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;

/**
 * A WebLogic server: the administration server of a domain, run by a WebLogic runtime.
 */
public interface IWeblogicServer {

    /**
     * @return An error when the runtime is not valid or the domain cannot be used.
     */
    IStatus validate();

    /**
     * @return The domain's configuration, or null when it cannot be read.
     */
    ServerInfo getServerInfo();

    /**
     * @return The runtime's WL home, or null.
     */
    IPath getWeblogicHome();

    /**
     * @return The domain directory, or null when none is set.
     */
    IPath getDomainPath();

}
