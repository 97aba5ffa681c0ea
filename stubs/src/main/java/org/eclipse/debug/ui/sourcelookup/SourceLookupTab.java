/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.ui.sourcelookup): the Source tab, plain:
 * the host has no debugger, so it only says that sources are looked up in the workspace.
 */
package org.eclipse.debug.ui.sourcelookup;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SourceLookupTab extends AbstractLaunchConfigurationTab {

    public void createControl(final Composite parent) {
        final Label label = new Label(parent, SWT.WRAP);
        label.setText("Source lookup path: the workspace's projects (default).");
        setControl(label);
    }

    public String getName() {
        return "Source";
    }

    public void setDefaults(final ILaunchConfigurationWorkingCopy configuration) {
    }

    public void initializeFrom(final ILaunchConfiguration configuration) {
    }

    /**
     * Writes nothing; the Eclipse Source tab saves the edited source lookup path into the
     * configuration here.
     */
    public void performApply(final ILaunchConfigurationWorkingCopy configuration) {
    }

}
