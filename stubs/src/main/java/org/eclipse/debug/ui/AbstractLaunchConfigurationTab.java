/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.ui): the base of launch configuration tabs:
 * their control, dialog and error message.
 */
package org.eclipse.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractLaunchConfigurationTab implements ILaunchConfigurationTab {

    private Control control;

    private ILaunchConfigurationDialog dialog;

    private String errorMessage;

    public Control getControl() {
        return this.control;
    }

    protected void setControl(final Control control) {
        this.control = control;
    }

    public void setLaunchConfigurationDialog(final ILaunchConfigurationDialog dialog) {
        this.dialog = dialog;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    protected void setErrorMessage(final String message) {
        this.errorMessage = message;
    }

    /**
     * The host's dialog saves what the tabs hold on Apply, so it keeps no changed state of a tab.
     */
    protected void setDirty(final boolean dirty) {
    }

    /**
     * Tells the dialog that the tab's values changed.
     */
    protected void updateLaunchConfigurationDialog() {
        if (this.dialog != null) {
            this.dialog.updateButtons();
            this.dialog.updateMessage();
        }
    }

    public boolean isValid(final ILaunchConfiguration configuration) {
        return true;
    }

    public Image getImage() {
        return null;
    }

    public void activated(final ILaunchConfigurationWorkingCopy workingCopy) {
    }

    public void deactivated(final ILaunchConfigurationWorkingCopy workingCopy) {
    }

}
