/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.ui.wizards): a wizard page whose status
 * decides whether it is complete.
 */
package org.eclipse.jdt.ui.wizards;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;

public abstract class NewElementWizardPage extends WizardPage {

    public NewElementWizardPage(final String name) {
        super(name);
    }

    /**
     * An error shows as the page's error message and makes the page incomplete.
     */
    protected void updateStatus(final IStatus status) {
        // Warnings and infos show nothing here, where JDT shows them as the page's message.
        final boolean error = status.matches(IStatus.ERROR);
        setPageComplete(!error);
        setErrorMessage(error ? status.getMessage() : null);
    }

}
