package com.bea.workshop.wls.core.server;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A WebLogic Server tool run as an external process.
 */
public interface IExternalProcess {

    /**
     * Runs the tool and waits for it.
     *
     * @throws CoreException when the tool cannot run or fails; the status holds its output.
     */
    void apply(IProgressMonitor monitor) throws CoreException;

}
