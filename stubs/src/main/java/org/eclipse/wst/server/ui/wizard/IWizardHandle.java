/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.wizard): what a wizard fragment
 * may do to the wizard page that shows it. The host's handle is that WizardPage itself.
 */
package org.eclipse.wst.server.ui.wizard;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This stub lacks run(fork, cancelable, runnable), which WTP's IWizardHandle has.
 */
public interface IWizardHandle {

    void setImageDescriptor(ImageDescriptor image);

    void setTitle(String title);

    void setDescription(String description);

    /**
     * @param type an IMessageProvider constant
     */
    void setMessage(String message, int type);

    /**
     * Updates the wizard's buttons after the fragment's completeness changed.
     */
    void update();

}
