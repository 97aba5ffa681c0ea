/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.core.model): the class that a launch
 * configuration type's plugin.xml names as its delegate; it launches configurations of the type.
 */
package org.eclipse.debug.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;

public interface ILaunchConfigurationDelegate {

    void launch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException;

}
