/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.ui.wizards): a page of the Add Library
 * wizard that makes or edits one classpath container entry. Pages are registered through
 * org.eclipse.jdt.ui.classpathContainerPage.
 */
package org.eclipse.jdt.ui.wizards;

import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jface.wizard.IWizardPage;

public interface IClasspathContainerPage extends IWizardPage {

    /**
     * Called on Finish; false keeps the wizard open.
     */
    boolean finish();

    /**
     * @return The entry made on the page, read after a successful finish.
     */
    IClasspathEntry getSelection();

    /**
     * @param containerEntry The entry being edited, or null when one is being added.
     */
    void setSelection(IClasspathEntry containerEntry);

}
