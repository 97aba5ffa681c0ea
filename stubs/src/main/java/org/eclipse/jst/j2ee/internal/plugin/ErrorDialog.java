/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.plugin): an error dialog
 * that shows what a throwable tells beneath the message.
 */
package org.eclipse.jst.j2ee.internal.plugin;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ErrorDialog extends MessageDialog {

    private final String detail;

    private ErrorDialog(final Shell parent, final String title, final String message, final String detail, final int kind) {
        super(parent, title, null, message, kind, 0, IDialogConstants.OK_LABEL);
        this.detail = detail;
    }

    @Override
    protected Control createCustomArea(final Composite parent) {
        final Label label = new Label(parent, SWT.WRAP);
        label.setText(this.detail);
        label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return label;
    }

    /**
     * @param severity The IStatus severity, which picks the icon.
     * @param showStackTrace Whether the detail is the stack trace rather than the message.
     * @return Whether OK was pressed.
     */
    public static boolean openError(final Shell parent, final String title, final String message, final Throwable t,
        final int severity, final boolean showStackTrace) {
        final StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        final String detail = showStackTrace ? trace.toString() : String.valueOf(t.getMessage());
        final int kind = severity == IStatus.INFO ? INFORMATION : severity == IStatus.WARNING ? WARNING : ERROR;
        return new ErrorDialog(parent, title, message, detail, kind).open() == 0;
    }

}
