/*
 * Replacement for the maker's common library: modal message dialogs.
 */
package com.bea.workshop.common.ui.dialogs;

import com.bea.workshop.common.ui.util.SwtUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Message boxes over the active shell.
 */
public final class DialogService {

    private static final String ERROR_TITLE = "Error"; //$NON-NLS-1$

    private DialogService() {
    }

    public static void showErrorDialog(final String message) {
        showErrorDialog(ERROR_TITLE, message);
    }

    public static void showErrorDialog(final String title, final String message) {
        MessageDialog.openError(SwtUtil.getActiveShell(), title, message);
    }

    /**
     * Shows the message of the exception's status.
     */
    public static void showErrorDialog(final CoreException e) {
        showErrorDialog(e.getStatus().getMessage());
    }

    public static void showWarningDialog(final String title, final String message) {
        MessageDialog.openWarning(SwtUtil.getActiveShell(), title, message);
    }

    public static boolean showYesNoDialog(final String title, final String message) {
        return MessageDialog.openQuestion(SwtUtil.getActiveShell(), title, message);
    }

}
