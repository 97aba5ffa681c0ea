/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): a page of the Preferences dialog.
 */
package org.eclipse.ui;

import org.eclipse.jface.preference.IPreferencePage;

public interface IWorkbenchPreferencePage extends IPreferencePage {

    void init(IWorkbench workbench);

}
