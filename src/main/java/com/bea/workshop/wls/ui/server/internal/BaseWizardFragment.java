package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.wls.core.server.CorePlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

/**
 * Base class for wizard fragments.
 */
public abstract class BaseWizardFragment extends WizardFragment implements DisposeListener {
    /**
     * Default status when one of the task models is not initialized.
     */
    protected static final IStatus STATUS_NOT_INIT = CorePlugin.createErrorStatus("Not Initialized");

    /**
     * The wizard handle.
     */
    private IWizardHandle wizard;

    /**
     * Flag to indicate whether the wizard fragment control is active.
     */
    private boolean inAction = false;

    /**
     * Default constructor.
     */
    public BaseWizardFragment() {
        // No complete by default
        setComplete(false);
    }

    /**
     * Returns true if the wizard fragment has a composite.
     *
     * @see org.eclipse.wst.server.ui.wizard.WizardFragment#hasComposite()
     */
    public boolean hasComposite() {
        return true;
    }

    /**
     * Creates the composite that represents the wizard fragment.
     *
     * @param parent The parent composite.
     * @param handle The wizard handle.
     * @return The created composite.
     * @see org.eclipse.wst.server.ui.wizard.WizardFragment#createComposite(Composite,
     *      IWizardHandle)
     */
    public Composite createComposite(final Composite parent, final IWizardHandle handle) {
        // Store the wizard handle
        wizard = handle;

        // Create the composite
        final Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
                | GridData.FILL_BOTH));
        final GridLayout grid = new GridLayout(1, false);
        container.setLayout(grid);

        // Set the wizard title/banner ...
        handle.setImageDescriptor(Resources.getImageDescriptor(Resources.WIZBAN_IMAGE));
        handle.setTitle(getTitle());
        handle.setDescription(getDescription());

        // Create the content
        createContent(container, handle);

        // The listener is on the parent, not on the returned container. Disposing the parent drops
        // the cached handle.
        parent.addDisposeListener(this);

        return container;
    }

    /**
     * After this runs getWizard() returns null, so statusUpdated must not be reached once the
     * parent is disposed.
     */
    public void widgetDisposed(final DisposeEvent e) {
        // Cleanup
        wizard = null;
    }

    /**
     * Returns the cached wizard handle.
     *
     * @return The cached wizard handle.
     */
    public IWizardHandle getWizard() {
        // Null before createComposite and after the parent is disposed.
        return wizard;
    }

    /**
     * Validation on focus changes runs only between the end of enter() and exit(), so nothing is
     * validated while the models are being bound, drained or unbound.
     */
    public void focusGained(final FocusEvent e) {
        if (inAction) {
            updateFragment();
        }
    }

    /**
     * Same rule as focusGained.
     */
    public void focusLost(final FocusEvent e) {
        if (inAction) {
            updateFragment();
        }
    }

    /**
     * Called by the wizard to notify this page that it is about to be
     * displayed. Subclasses should override.
     *
     * @see org.eclipse.wst.server.ui.wizard.WizardFragment#enter()
     */
    public void enter() {
        // Set the in action flag to ensure the update does not happen
        // during the binding and draining process.
        inAction = false;

        // Bind the task model(s)
        bindTaskModels();

        // Update the bound task model(s)
        drainModels();

        // We are in action ...
        inAction = true;
    }

    /**
     * Returns true if the control is in action.
     *
     * @return True if the control is in action.
     */
    protected final boolean isInAction() {
        return inAction;
    }

    /**
     * Called by the wizard to notify this page that it is about to be
     * hidden.
     *
     * @see org.eclipse.wst.server.ui.wizard.WizardFragment#exit()
     */
    public final void exit() {
        // Cleared before unbinding so that focus events fired while the models are unbound do not
        // validate.
        inAction = false;

        // Unbind the task models
        unbindTaskModels();
    }

    /**
     * Called to bind the task models to the dialog. Subclasses must implement.
     */
    protected abstract void bindTaskModels();

    /**
     * Called to update the task models to the dialog. Subclasses must implement.
     */
    protected abstract void drainModels();

    /**
     * Called to unbind the task models from the dialog. Subclasses must
     * implement.
     */
    protected abstract void unbindTaskModels();

    /**
     * Called to validate all the task models. Subclasses must implement.
     *
     * @return The status of the validation. The returned status
     *         should be displayable in the UI.
     */
    protected abstract IStatus validate();

    /**
     * Called by the updateFragment method when validation is done
     * by the subclass.
     *
     * @param theStatus The status after validating.
     */
    protected void statusUpdated(final IStatus theStatus) {
        // A null status and the shared STATUS_NOT_INIT instance are handled alike: no message is
        // shown and the page stays incomplete. STATUS_NOT_INIT is matched by identity, so a
        // different status with the same text goes to the error branch.
        if (theStatus == null) {
            // Clear the message and disable the next button
            getWizard().setMessage(null, IMessageProvider.NONE);
            setComplete(false);
        } else if (theStatus == STATUS_NOT_INIT) {
            // Clear the message and disable the next button
            getWizard().setMessage(null, IMessageProvider.NONE);
            setComplete(false);
        } else if (!theStatus.isOK()) {
            // The status is in error

            // construct a message by appending the messages of the status
            // and of its first children, walking down the chain until the
            // message is long enough or there are no more children
            final StringBuffer buffer = new StringBuffer();

            // Joins the message of the status and then of each first child, with single spaces
            // between them. It stops once 180 or more characters are collected or a status has no
            // children. For example, a 100-character message with a 100-character child gives 201
            // characters, and deeper children are not read.
            for (IStatus cur = theStatus; buffer.length() < 180; cur = cur.getChildren()[0]) {
                // Add a seperator ...
                if (buffer.length() > 0) {
                    buffer.append(" ");
                }

                // Append the child status message
                buffer.append(cur.getMessage());

                // Walk down and grab the first child (if any) ...
                final IStatus[] children = cur.getChildren();
                // Leaving here, before the loop's update step, keeps getChildren()[0] from being
                // evaluated on a childless status.
                if ((children == null) || (children.length < 1)) {
                    break;
                }
            }

            // Update the wizard message
            getWizard().setMessage(buffer.toString(), getMessageType(theStatus));

            // Turn next button off ...
            setComplete(false);
        } else {
            // No error status, everything is OK

            // Clear the message and enable the next button
            getWizard().setMessage(null, IMessageProvider.NONE);
            // Only a status whose isOK() is true marks the page complete. INFO and WARNING
            // statuses count as not OK and keep the page incomplete.
            setComplete(true);
        }

        // Update the buttons
        getWizard().update();
    }

    /**
     * Validates and updates the control's status. If the validation fails the
     * wizard's buttons and dialog status are updated to signify the page is not
     * complete. To perform the actual validation the subclass must implement
     * the {@link #validate()} method.
     */
    protected void updateFragment() {
        // Perform the validation and update the status
        final IStatus theStatus = validate();
        // validate() may return null, and statusUpdated treats that as incomplete with no message.
        statusUpdated(theStatus);
    }

    /**
     * Returns the IMessageProvider message type for the specified status object.
     *
     * @param theStatus The status object.
     * @return The message type.
     */
    private int getMessageType(final IStatus theStatus) {
        // Maps the status severity to the banner message type. CANCEL and any unknown severity are
        // shown as a warning.
        switch (theStatus.getSeverity()) {
            case IStatus.OK:
                return IMessageProvider.NONE;
            case IStatus.INFO:
                return IMessageProvider.INFORMATION;
            case IStatus.WARNING:
            case IStatus.CANCEL:
                return IMessageProvider.WARNING;
            case IStatus.ERROR:
                return IMessageProvider.ERROR;
            default:
                return IMessageProvider.WARNING;
        }
    }

    /**
     * Called to obtain the fragment description.
     * @return The fragment description, or null.
     */
    public abstract String getDescription();

    /**
     * Called to obtain the fragment title.
     * @return The fragment title, or null.
     */
    public abstract String getTitle();

    /**
     * Create the content for the wizard fragment.
     *
     * @param theParent The parent control.
     * @param theHandle The wizard handle.
     */
    public abstract void createContent(Composite theParent, IWizardHandle theHandle);
}
