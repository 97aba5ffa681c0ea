/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.core): a saved launch configuration.
 */
package org.eclipse.debug.core;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ILaunchConfiguration {

    String getName();

    ILaunchConfigurationType getType() throws CoreException;

    boolean getAttribute(String attributeName, boolean defaultValue) throws CoreException;

    String getAttribute(String attributeName, String defaultValue) throws CoreException;

    /**
     * @return A copy of the map attribute, or the default when it is not set.
     */
    Map<String, String> getAttribute(String attributeName, Map<String, String> defaultValue) throws CoreException;

    /**
     * @return A working copy whose {@link ILaunchConfigurationWorkingCopy#doSave()} saves this
     *         configuration.
     */
    ILaunchConfigurationWorkingCopy getWorkingCopy() throws CoreException;

    /**
     * Launches the configuration with its type's delegate for the mode.
     */
    void launch(String mode, IProgressMonitor monitor) throws CoreException;

}
