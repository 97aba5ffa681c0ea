/*
 * Contract for a domain upgrade: the caller sets the domain path, then calls apply, inherited from
 * IExternalProcess, to run the tool on it.
 */
package com.bea.workshop.wls.core.server;

import org.eclipse.core.runtime.IPath;

/**
 * Upgrades the domain at the domain path, in place, to the installation's version with its domain
 * upgrade tool.
 */
public interface IWeblogicDomainUpgrade extends IExternalProcess {

    /**
     * @return The domain path; empty, never null, when none is set.
     */
    IPath getDomainPath();

    void setDomainPath(IPath path);

}
