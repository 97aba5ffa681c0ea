/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.ui): the Run Configurations dialog on one
 * launch configuration, with the tabs of the org.eclipse.debug.ui.launchConfigurationTabGroups
 * extension for its type, in a tab folder. It edits a working copy: each change applies the shown
 * tab to it, and the error line shows the first error message of the tabs. Apply saves it while
 * every tab finds it valid; Revert reloads the saved configuration.
 */
package host;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The IDE's Run Configurations dialog lists every launch configuration in a tree beside the tabs
 * and has a Run button; this one shows just the one configuration and cannot launch it.
 */
public final class LaunchConfigurations extends Dialog implements ILaunchConfigurationDialog {

    private static final int APPLY = IDialogConstants.CLIENT_ID;

    private static final int REVERT = IDialogConstants.CLIENT_ID + 1;

    private ILaunchConfiguration config;

    private ILaunchConfigurationWorkingCopy workingCopy;

    private ILaunchConfigurationTab[] tabs;

    private int current;

    /** Set while the tabs are filled or applied: the changes they report then are not the user's. */
    private boolean busy;

    private Label error;

    private LaunchConfigurations(final ILaunchConfiguration config) {
        super((Shell) null);
        this.config = config;
        setShellStyle(SWT.SHELL_TRIM);
        setBlockOnOpen(false);
    }

    /**
     * Opens the dialog on the server's launch configuration, created if it has none.
     */
    static LaunchConfigurations open(final String serverName) throws CoreException {
        final LaunchConfigurations dialog = new LaunchConfigurations(
            ServerEditor.find(serverName).getLaunchConfiguration(true, new NullProgressMonitor()));
        dialog.open();
        return dialog;
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText("Run Configurations: " + this.config.getName());
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite area = (Composite) super.createDialogArea(parent);
        final TabFolder folder = new TabFolder(area, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        try {
            final String type = this.config.getType().getIdentifier();
            for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(
                "org.eclipse.debug.ui.launchConfigurationTabGroups")) {
                if (type.equals(el.getAttribute("type"))) {
                    final AbstractLaunchConfigurationTabGroup group = (AbstractLaunchConfigurationTabGroup) el.createExecutableExtension("class");
                    // The tabs are always created for run mode, whereas the IDE creates them for
                    // the mode the dialog was opened in, such as debug.
                    group.createTabs(this, "run");
                    this.tabs = group.getTabs();
                }
            }
        } catch (CoreException e) {
            throw new IllegalStateException(e);
        }
        for (ILaunchConfigurationTab tab : this.tabs) {
            final Composite page = new Composite(folder, SWT.NONE);
            page.setLayout(new GridLayout());
            tab.createControl(page);
            final TabItem item = new TabItem(folder, SWT.NONE);
            item.setText(tab.getName());
            item.setImage(tab.getImage());
            item.setControl(page);
        }
        folder.addListener(SWT.Selection, e -> {
            this.tabs[this.current].deactivated(this.workingCopy);
            this.current = folder.getSelectionIndex();
            this.tabs[this.current].activated(this.workingCopy);
            updateButtons();
        });
        this.error = new Label(area, SWT.WRAP);
        this.error.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        createButton(parent, REVERT, "Revert", false);
        createButton(parent, APPLY, "Apply", false);
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
        revert();
    }

    @Override
    protected void buttonPressed(final int buttonId) {
        if (buttonId == APPLY) {
            try {
                this.config = this.workingCopy.doSave();
            } catch (CoreException e) {
                this.error.setText(e.getMessage());
                return;
            }
            revert();
        } else if (buttonId == REVERT) {
            revert();
        } else {
            // Close here drops unsaved changes in the working copy without asking; the IDE's
            // dialog first asks whether to save them.
            close();
        }
    }

    /**
     * Fills the tabs from a new working copy of the saved configuration.
     */
    private void revert() {
        try {
            this.workingCopy = this.config.getWorkingCopy();
        } catch (CoreException e) {
            throw new IllegalStateException(e);
        }
        this.busy = true;
        for (ILaunchConfigurationTab tab : this.tabs) {
            tab.initializeFrom(this.workingCopy);
        }
        this.busy = false;
        this.tabs[this.current].activated(this.workingCopy);
        updateButtons();
    }

    /**
     * Applies the shown tab to the working copy, then enables Apply when every tab finds it valid.
     */
    public void updateButtons() {
        if (this.busy || this.workingCopy == null) {
            return;
        }
        this.busy = true;
        try {
            this.tabs[this.current].performApply(this.workingCopy);
            boolean valid = true;
            for (ILaunchConfigurationTab tab : this.tabs) {
                valid &= tab.isValid(this.workingCopy);
            }
            getButton(APPLY).setEnabled(valid);
        } finally {
            this.busy = false;
        }
        updateMessage();
    }

    public void updateMessage() {
        String message = null;
        for (ILaunchConfigurationTab tab : this.tabs) {
            if (message == null) {
                message = tab.getErrorMessage();
            }
        }
        this.error.setText(message == null ? "" : message);
        this.error.getParent().layout();
    }

}
