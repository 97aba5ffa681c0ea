/*
 * Editable server adapter; setDomainPath changes the directory that getDomainPath reports.
 */
package com.bea.workshop.wls.core.server;

import org.eclipse.core.runtime.IPath;

/**
 * The editable WebLogic server, the adapter of a server working copy.
 */
public interface IWeblogicServerWorkingCopy extends IWeblogicServer {

    void setDomainPath(IPath path);

}
