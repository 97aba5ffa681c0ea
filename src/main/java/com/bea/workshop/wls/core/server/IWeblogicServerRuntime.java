package com.bea.workshop.wls.core.server;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.ServerCore;

/**
 * A WebLogic Server runtime: a WL home directory and the JRE to run it with. It is the adapter of
 * the WTP runtimes of the WebLogic runtime types.
 */
public interface IWeblogicServerRuntime {

    /**
     * The WebLogic Server 10.0 runtime type, as ServerCore holds it.
     */
    IRuntimeType RUNTIME_TYPE_10_0 = ServerCore.findRuntimeType("com.bea.wlw.runtime100"); //$NON-NLS-1$

    /**
     * @return An error when the runtime has no valid name, or its location is not a WL home of the
     *         runtime type's version.
     */
    IStatus validate();

    /**
     * @return The JRE: null or empty for the installation's own,
     *         <code>org.eclipse.jdt.launching.JRE_CONTAINER</code> for the workspace default, and
     *         <code>JRE_CONTAINER/&lt;vmTypeId&gt;/&lt;vmId&gt;</code> for an installed JRE.
     */
    IPath getVMEntry();

    /**
     * @return The JDK directory of the installation, or null.
     */
    String getInstallationDefaultVMPath();

    /**
     * @return A configurator that creates a domain with a generated script.
     */
    IWeblogicDomainConfigurator createSilentScriptDomainConfigurator(IProgressMonitor monitor);

    /**
     * @return An upgrade of the domain that it is given.
     */
    IWeblogicDomainUpgrade createSilentDomainUpgrade(IProgressMonitor monitor);

    /**
     * @return The installation's configuration tool, which creates a domain where it chooses.
     * @throws CoreException when the runtime is not valid
     */
    IExternalProcess createDomainConfigurator(IProgressMonitor monitor) throws CoreException;

    /**
     * @return The installation's domain upgrade tool.
     * @throws CoreException when the runtime is not valid
     */
    IWeblogicDomainUpgrade createDomainUpgrade(IProgressMonitor monitor) throws CoreException;

}
