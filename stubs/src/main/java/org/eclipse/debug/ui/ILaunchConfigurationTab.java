/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.ui): a tab of the launch configuration
 * dialog, which shows and edits some attributes of a configuration.
 */
package org.eclipse.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ILaunchConfigurationTab {

    void createControl(Composite parent);

    Control getControl();

    void setLaunchConfigurationDialog(ILaunchConfigurationDialog dialog);

    void setDefaults(ILaunchConfigurationWorkingCopy configuration);

    void initializeFrom(ILaunchConfiguration configuration);

    void performApply(ILaunchConfigurationWorkingCopy configuration);

    /**
     * @return Whether the configuration may be saved and launched; the tab sets its error message.
     */
    boolean isValid(ILaunchConfiguration configuration);

    String getErrorMessage();

    String getName();

    Image getImage();

    void activated(ILaunchConfigurationWorkingCopy workingCopy);

    void deactivated(ILaunchConfigurationWorkingCopy workingCopy);

}
