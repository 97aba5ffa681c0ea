/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.ui): the Environment tab. It edits the
 * map attribute ILaunchManager.ATTR_ENVIRONMENT_VARIABLES as lines NAME=value.
 */
package org.eclipse.debug.ui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class EnvironmentTab extends AbstractLaunchConfigurationTab {

    private Text variables;

    public void createControl(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        new Label(composite, SWT.NONE).setText("Environment variables to set (NAME=value, one a line):");
        this.variables = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        this.variables.setLayoutData(new GridData(GridData.FILL_BOTH));
        this.variables.addModifyListener(e -> updateLaunchConfigurationDialog());
        setControl(composite);
    }

    public String getName() {
        return "Environment";
    }

    public void setDefaults(final ILaunchConfigurationWorkingCopy configuration) {
    }

    public void initializeFrom(final ILaunchConfiguration configuration) {
        updateEnvironment(configuration);
    }

    /**
     * Shows the configuration's variables, by name.
     */
    protected void updateEnvironment(final ILaunchConfiguration configuration) {
        final StringBuilder text = new StringBuilder();
        try {
            final Map<String, String> map = configuration.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, (Map<String, String>) null);
            if (map != null) {
                for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
                    text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                }
            }
        } catch (CoreException e) {
            setErrorMessage(e.getMessage());
        }
        this.variables.setText(text.toString());
    }

    /**
     * Writes the lines that have a name before '='; none removes the attribute.
     */
    public void performApply(final ILaunchConfigurationWorkingCopy configuration) {
        final Map<String, String> map = new LinkedHashMap<String, String>();
        for (String line : this.variables.getText().split("\\R")) {
            final int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1));
            }
        }
        // Only the variables map is written; the Eclipse Environment tab also sets
        // ILaunchManager.ATTR_APPEND_ENVIRONMENT_VARIABLES from its append or replace choice.
        configuration.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, map.isEmpty() ? null : map);
    }

}
