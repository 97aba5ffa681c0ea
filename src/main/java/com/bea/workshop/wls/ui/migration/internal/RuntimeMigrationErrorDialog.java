/*
 * Resizable dialog that reports a migration status with an icon, and with a title and message
 * picked from the status severity. Pressing the details button toggles a read-only text area that
 * lists one entry per leaf status, including stack traces. Each toggle grows or shrinks the window
 * by the change in preferred height. detailsCreated tracks whether the area exists, so
 * toggleDetailsArea, createDetailsArea and the button label must stay in step.
 */
package com.bea.workshop.wls.ui.migration.internal;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Displays a status error, warning or informational message with details.
 */
class RuntimeMigrationErrorDialog extends IconAndMessageDialog
{
	/**
	 * Lines shown in the details text.
	 */
	private static final int LIST_ITEM_COUNT = 15;

	private Button detailsButton;
	private String title;
	private IStatus status;
	private Composite detailsArea;
	/**
	 * True only while the details area exists; toggleDetailsArea reads it to decide whether to
	 * dispose the area or create it.
	 */
	private boolean detailsCreated = false;


	/**
	 * @param parent Parent shell
	 * @param status Error status.
	 */
	public RuntimeMigrationErrorDialog(Shell parent, IStatus status)
	{
		super(parent);
		// Only WARNING gets the warning title and message; ERROR, INFO and any other severity use
		// the error texts. message is the field inherited from the base dialog.
		if (status.getSeverity() == IStatus.WARNING)
		{
			title = RuntimeMigrationResources.MigrationWarningTitle;
			message = RuntimeMigrationResources.MigrationWarningMessage;
		}
		else
		{
			title = RuntimeMigrationResources.MigrationErrorTitle;
			message = RuntimeMigrationResources.MigrationErrorMessage;
		}
		this.status = status;
		// RESIZE is added so the user can enlarge the window once the details text is showing.
		this.setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Create the main area.
	 * 
	 * @param parent
	 *            Parent container.
	 * @return Composite Created composite.
	 */
	protected Control createDialogArea(Composite parent) 
	{
		// The base class lays out the icon and the message; the empty two-column composite added
		// below spans both columns.
		createMessageArea(parent);
		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		gridLayout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		gridLayout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		composite.setFont(parent.getFont());
		return composite;
	}

	/**
	 * Create the buttons for this dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.YES_ID, IDialogConstants.OK_LABEL, true);
		// The button is kept in a field so toggleDetailsArea can switch its label between show and
		// hide.
		detailsButton = createButton(parent, IDialogConstants.DETAILS_ID, IDialogConstants.SHOW_DETAILS_LABEL, false);
	}

	/**
	 * Configure the shell
	 * 
	 * @param shell
	 */
	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == IDialogConstants.DETAILS_ID)
			toggleDetailsArea();

		// YES closes the dialog with YES_ID as its return code, which open then hands back to the
		// caller.
		if (buttonId == IDialogConstants.YES_ID)
		{
			setReturnCode(IDialogConstants.YES_ID);
			close();
		}
		if (buttonId == IDialogConstants.NO_ID)
		{
			setReturnCode(IDialogConstants.NO_ID);
			close();
		}
		else
		{
			super.buttonPressed(buttonId);
		}
	}
	
	/**
	 * The severity picks the icon: WARNING and INFO have their own icons, while errors, other
	 * severities and a null status get the error icon.
	 */
	protected Image getImage()
	{
		if (status != null)
		{
			if (status.getSeverity() == IStatus.WARNING)
				return getWarningImage();
			else if (status.getSeverity() == IStatus.INFO)
				return getInfoImage();
		}
		return getErrorImage();
	}


	/**
	 * Toggle the details area.
	 */
	private void toggleDetailsArea()
	{
		Point windowSize = this.getShell().getSize();
		// The preferred size is measured before and after the change, and only the height
		// difference is applied. For example, a 300-pixel-high window whose preferred height goes
		// from 200 to 400 becomes 500 pixels high and keeps its width.
		Point oldSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		if (detailsCreated)
		{
			detailsArea.dispose();
			detailsCreated = false;
			detailsButton.setText(IDialogConstants.SHOW_DETAILS_LABEL);
		}
		else
		{
			// The details area is added to the dialog's whole contents composite, not to the
			// composite returned by createDialogArea.
			detailsArea = createDetailsArea((Composite) this.getContents());
			detailsButton.setText(IDialogConstants.HIDE_DETAILS_LABEL);
		}
		Point newSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		this.getShell().setSize(
				new Point(windowSize.x, windowSize.y
						+ (newSize.y - oldSize.y)));

	}

	/**
	 * Create the details area.
	 * 
	 * @param parent
	 * @return Composite
	 */
	private Composite createDetailsArea(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		composite.setFont(parent.getFont());

		Label textLabel = new Label(composite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		textLabel.setLayoutData(gd);

		Text details = new Text(composite, SWT.MULTI | SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		// The hint sizes the text for fifteen lines, so with 15-pixel lines it is 225 pixels;
		// longer text scrolls.
		gd.heightHint = details.getLineHeight() * LIST_ITEM_COUNT;
		gd.horizontalSpan = 2;
		details.setLayoutData(gd);
		details.setEditable(false);
		details.setText(this.getErrorDetails());
		// The flag is set only after the whole area has been built.
		detailsCreated = true;		
		return composite;
	}

	/*
	 * Return the details error text.
	 */
	private String getErrorDetails()
	{
		if (status != null)
		{
			StringBuffer sb = new StringBuffer();
			appendErrorText(status, sb);
			return sb.toString();
		}
		return null;
	}

	private void appendErrorText(IStatus status, StringBuffer sb)
	{
		
        String errorLabel = RuntimeMigrationResources.StatusError;
	    String warningLabel = RuntimeMigrationResources.StatusWarning;
	    

		if (status != null)
		{
			// A multi-status contributes only its children, handled recursively; its own message
			// is not written.
			if (status.isMultiStatus())
			{
				IStatus[] children = status.getChildren();
                for (IStatus child : children) {
                    appendErrorText(child, sb);
                }
			}
			else
			{
				// Only WARNING is labelled as a warning; INFO and every other leaf severity get
				// the error label.
				sb.append(status.getSeverity() == IStatus.WARNING?warningLabel:errorLabel);
				sb.append(": ");
				sb.append(status.getMessage());
				sb.append('\n');
				if (status.getException() != null)
				{
					sb.append(getStackTrace(status));
					sb.append('\n');					
				}
				// A blank line separates one leaf entry from the next; when there is an exception,
				// its stack trace sits between the message line and this break.
				sb.append('\n');
			}
		}
	}
	
	/**
	 * Returns the stacktrace in case of an exception.
	 * @param status
	 * @return String stacktrace
	 */
	private String getStackTrace(IStatus status)
	{
		Throwable exception = status.getException();
		if (exception != null)
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// printStackTrace writes the full trace, including any causes, into the string writer.
			exception.printStackTrace(pw);
			return sw.toString();
		}
		return null;
	}
}
