/*
 * Replacement for the maker's common library: dialogs shared by the tools.
 */
package com.bea.workshop.common.ui.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class CommonDialogs {

    private CommonDialogs() {
    }

    /**
     * Lets the user choose one of the workspace's open projects that pass the filter.
     *
     * @return The chosen project, or null when the dialog is cancelled.
     */
    public static IProject showSelectProjectDialog(final Shell shell, final Predicate<IProject> filter, final String title,
                                                   final String message) {
        final List<IProject> projects = new ArrayList<IProject>();
        for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (p.isOpen() && filter.test(p)) {
                projects.add(p);
            }
        }
        final IProject[] chosen = new IProject[1];
        final Dialog dialog = new Dialog(shell) {
            private org.eclipse.swt.widgets.List list;

            @Override
            protected void configureShell(final Shell newShell) {
                super.configureShell(newShell);
                newShell.setText(title);
            }

            @Override
            protected Control createDialogArea(final Composite parent) {
                final Composite area = (Composite) super.createDialogArea(parent);
                new Label(area, SWT.WRAP).setText(message);
                this.list = new org.eclipse.swt.widgets.List(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
                this.list.setLayoutData(new GridData(GridData.FILL_BOTH));
                for (IProject p : projects) {
                    this.list.add(p.getName());
                }
                this.list.addListener(SWT.Selection, e -> getButton(IDialogConstants.OK_ID).setEnabled(true));
                this.list.addListener(SWT.DefaultSelection, e -> okPressed());
                return area;
            }

            @Override
            protected void createButtonsForButtonBar(final Composite parent) {
                super.createButtonsForButtonBar(parent);
                getButton(IDialogConstants.OK_ID).setEnabled(false);
            }

            @Override
            protected void okPressed() {
                if (this.list.getSelectionIndex() >= 0) {
                    chosen[0] = projects.get(this.list.getSelectionIndex());
                    super.okPressed();
                }
            }
        };
        return dialog.open() == Dialog.OK ? chosen[0] : null;
    }

}
