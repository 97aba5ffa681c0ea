/*
 * Contract for a silent domain creator: a caller sets the domain path, may check validate, and
 * then runs apply, inherited from IExternalProcess.
 */
package com.bea.workshop.wls.core.server;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;

/**
 * Creates a new domain at the domain path with the installation's configuration tool, without a
 * user interface.
 */
public interface IWeblogicDomainConfigurator extends IExternalProcess {

    /**
     * @return The domain path; empty, never null, when none is set.
     */
    IPath getDomainPath();

    void setDomainPath(IPath path);

    /**
     * @return Whether a domain can be created at the domain path.
     */
    IStatus validate();

}
