/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): a server runtime, an
 * installed server that servers run on.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IRuntime extends IAdaptable {

    String getId();

    String getName();

    /**
     * @return The install directory, or null when none is set.
     */
    IPath getLocation();

    IRuntimeType getRuntimeType();

    /**
     * @return A new working copy; a working copy returns itself.
     */
    IRuntimeWorkingCopy createWorkingCopy();

    /**
     * Creates the runtime's delegate if need be.
     *
     * @return The runtime or its delegate when either is of the class, or null.
     */
    Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);

    /**
     * @return The delegate's validation of the runtime.
     */
    IStatus validate(IProgressMonitor monitor);

}
