/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.internal.debug.ui.jres): the Installed
 * JREs preference page. Add takes a JRE folder (one with bin/java); OK stores the list.
 */
package org.eclipse.jdt.internal.debug.ui.jres;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;

public class JREsPreferencePage extends PreferencePage {

    private final IVMInstallType type = JavaRuntime.getVMInstallTypes()[0];

    /** The JREs shown: the installed ones, then the folders added, as File. */
    private final List<Object> shown = new ArrayList<Object>(Arrays.asList(this.type.getVMInstalls()));

    private org.eclipse.swt.widgets.List list;

    public JREsPreferencePage() {
        super("Installed JREs");
        noDefaultAndApplyButton();
    }

    @Override
    protected Control createContents(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        this.list = new org.eclipse.swt.widgets.List(composite, SWT.SINGLE | SWT.BORDER);
        this.list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
        for (Object vm : this.shown) {
            this.list.add(((IVMInstall) vm).getName() + " - " + ((IVMInstall) vm).getInstallLocation());
        }
        final Button add = new Button(composite, SWT.PUSH);
        add.setText("Add...");
        add.addListener(SWT.Selection, e -> {
            final String dir = new DirectoryDialog(getShell()).open();
            if (dir != null && new File(dir, "bin/java").isFile()) {
                this.shown.add(new File(dir));
                this.list.add(new File(dir).getName() + " - " + dir);
            }
        });
        final Button remove = new Button(composite, SWT.PUSH);
        remove.setText("Remove");
        remove.addListener(SWT.Selection, e -> {
            final int index = this.list.getSelectionIndex();
            // the workspace default JRE stays
            if (index > 0) {
                this.shown.remove(index);
                this.list.remove(index);
            }
        });
        return composite;
    }

    @Override
    public boolean performOk() {
        for (IVMInstall vm : this.type.getVMInstalls()) {
            if (!this.shown.contains(vm)) {
                this.type.disposeVMInstall(vm.getId());
            }
        }
        for (Object dir : this.shown) {
            if (!(dir instanceof File)) {
                continue;
            }
            final IVMInstall vm = this.type.createVMInstall(String.valueOf(System.nanoTime()));
            vm.setName(((File) dir).getName());
            vm.setInstallLocation((File) dir);
        }
        JavaRuntime.saveVMConfiguration();
        return true;
    }

}
