/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.ui): the base of the class that an
 * org.eclipse.debug.ui.launchConfigurationTabGroups extension names for a launch configuration
 * type; it creates the dialog's tabs.
 */
package org.eclipse.debug.ui;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public abstract class AbstractLaunchConfigurationTabGroup {

    private ILaunchConfigurationTab[] tabs;

    /**
     * Creates the tabs for the dialog in the launch mode and hands them to {@link #setTabs}.
     */
    public abstract void createTabs(ILaunchConfigurationDialog dialog, String mode);

    public ILaunchConfigurationTab[] getTabs() {
        return this.tabs;
    }

    protected void setTabs(final ILaunchConfigurationTab[] tabs) {
        this.tabs = tabs;
    }

    /**
     * Has each tab write its defaults in a new configuration.
     */
    public void setDefaults(final ILaunchConfigurationWorkingCopy configuration) {
        for (ILaunchConfigurationTab tab : this.tabs) {
            tab.setDefaults(configuration);
        }
    }

}
