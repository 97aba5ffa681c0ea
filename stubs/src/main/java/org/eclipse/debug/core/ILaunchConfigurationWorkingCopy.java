/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.core): an editable copy of a launch
 * configuration. A null value removes an attribute.
 */
package org.eclipse.debug.core;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfigurationWorkingCopy extends ILaunchConfiguration {

    void setAttribute(String attributeName, boolean value);

    void setAttribute(String attributeName, String value);

    void setAttribute(String attributeName, Map<String, String> value);

    /**
     * Saves the attributes in the configuration's file.
     *
     * @return The saved configuration.
     */
    ILaunchConfiguration doSave() throws CoreException;

}
