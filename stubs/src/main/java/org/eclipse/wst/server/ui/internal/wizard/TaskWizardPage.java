/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal.wizard): the page of
 * one fragment; it is the fragment's wizard handle, and tells it when it is entered and left.
 */
package org.eclipse.wst.server.ui.internal.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

final class TaskWizardPage extends WizardPage implements IWizardHandle {

    final WizardFragment fragment;

    TaskWizardPage(final WizardFragment fragment) {
        super(fragment.getClass().getName());
        this.fragment = fragment;
    }

    public void createControl(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        // The composite that createComposite returns is ignored, and the page's own wrapper
        // becomes the control; WTP's TaskWizardPage uses the returned composite.
        this.fragment.createComposite(composite, this);
        setControl(composite);
    }

    @Override
    public boolean isPageComplete() {
        return this.fragment.isComplete();
    }

    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        if (visible) {
            this.fragment.enter();
            update();
        } else {
            this.fragment.exit();
        }
    }

    public void update() {
        if (getContainer() != null && getContainer().getCurrentPage() != null) {
            getContainer().updateButtons();
        }
    }

}
