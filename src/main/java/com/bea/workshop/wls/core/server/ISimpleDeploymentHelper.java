package com.bea.workshop.wls.core.server;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Lists and removes the applications deployed on a running WebLogic server.
 */
public interface ISimpleDeploymentHelper {

    /**
     * @return An entry <code>type:deploymentName</code> for each deployed application, where the
     *         type is <code>ear</code>, <code>war</code>, <code>ejb</code> or another module type
     *         in lower case.
     * @throws CoreException when the server cannot be asked
     */
    String[] getModules(IProgressMonitor monitor) throws CoreException;

    /**
     * Removes the application of that deployment name from the server.
     *
     * @throws CoreException when the server cannot remove it
     */
    void undeploy(String name, IProgressMonitor monitor) throws CoreException;

}
