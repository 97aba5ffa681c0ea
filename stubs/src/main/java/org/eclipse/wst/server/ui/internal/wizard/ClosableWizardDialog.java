/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal.wizard): the dialog of
 * a task wizard.
 */
package org.eclipse.wst.server.ui.internal.wizard;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class ClosableWizardDialog extends WizardDialog {

    public ClosableWizardDialog(final Shell shell, final TaskWizard wizard) {
        super(shell, wizard);
    }

}
