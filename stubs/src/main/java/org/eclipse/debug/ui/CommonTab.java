/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.ui): the Common tab, plain: it tells where
 * the configuration is kept and sets nothing.
 */
package org.eclipse.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CommonTab extends AbstractLaunchConfigurationTab {

    private Label label;

    public void createControl(final Composite parent) {
        this.label = new Label(parent, SWT.WRAP);
        setControl(this.label);
    }

    public String getName() {
        return "Common";
    }

    public void setDefaults(final ILaunchConfigurationWorkingCopy configuration) {
    }

    public void initializeFrom(final ILaunchConfiguration configuration) {
        this.label.setText("Saved as a local file: .metadata/.plugins/org.eclipse.debug.core/.launches/"
            + configuration.getName() + ".launch");
    }

    /**
     * Writes nothing; the Eclipse Common tab saves its sharing, favorites and console choices into
     * the configuration here.
     */
    public void performApply(final ILaunchConfigurationWorkingCopy configuration) {
    }

}
