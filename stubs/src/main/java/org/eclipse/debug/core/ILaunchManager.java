/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.core): the launch configuration types and
 * the saved launch configurations.
 */
package org.eclipse.debug.core;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchManager {

    /** The map attribute of the environment variables a launch sets. */
    String ATTR_ENVIRONMENT_VARIABLES = "org.eclipse.debug.core.environmentVariables";

    /**
     * @return The type of the id, or null.
     */
    ILaunchConfigurationType getLaunchConfigurationType(String id);

    /**
     * @return The saved configurations of the type, by name.
     */
    ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType type) throws CoreException;

}
