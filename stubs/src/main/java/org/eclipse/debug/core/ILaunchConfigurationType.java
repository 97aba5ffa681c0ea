/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.core): a launch configuration type of an
 * org.eclipse.debug.core.launchConfigurationTypes extension (id, modes, delegate class).
 */
package org.eclipse.debug.core;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public interface ILaunchConfigurationType {

    String getIdentifier();

    /**
     * @return The type's delegate, one instance for all its modes.
     * @throws CoreException when the type has no such mode
     */
    ILaunchConfigurationDelegate getDelegate(String mode) throws CoreException;

    /**
     * @return A new configuration of this type, unsaved; the container is ignored (all are local).
     */
    ILaunchConfigurationWorkingCopy newInstance(IContainer container, String name);

}
