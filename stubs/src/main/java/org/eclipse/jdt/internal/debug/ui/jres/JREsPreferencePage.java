/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.internal.debug.ui.jres): the Installed
 * JREs preference page, which lists them.
 */
package org.eclipse.jdt.internal.debug.ui.jres;

import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;

public class JREsPreferencePage extends PreferencePage {

    public JREsPreferencePage() {
        super("Installed JREs");
        noDefaultAndApplyButton();
    }

    @Override
    protected Control createContents(final Composite parent) {
        final List list = new List(parent, SWT.SINGLE | SWT.BORDER);
        for (IVMInstallType type : JavaRuntime.getVMInstallTypes()) {
            for (IVMInstall vm : type.getVMInstalls()) {
                // Lists only; unlike the Eclipse page, nothing here adds, removes or picks the
                // default JRE.
                list.add(vm.getName() + " - " + vm.getInstallLocation());
            }
        }
        return list;
    }

}
