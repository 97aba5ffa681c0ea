/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.ui): the dialog that holds the launch
 * configuration tabs; a tab tells it of a change.
 */
package org.eclipse.debug.ui;

public interface ILaunchConfigurationDialog {

    void updateButtons();

    void updateMessage();

}
