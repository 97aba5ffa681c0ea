/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): the workbench.
 */
package org.eclipse.ui;

import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public interface IWorkbench {

    /**
     * @return The preference pages that the <code>org.eclipse.ui.preferencePages</code> extensions
     *         register, as a tree of nodes.
     */
    PreferenceManager getPreferenceManager();

    /**
     * @return The help system.
     */
    IWorkbenchHelpSystem getHelpSystem();

    /**
     * @return The window the user works in, or null when none is open.
     */
    IWorkbenchWindow getActiveWorkbenchWindow();

    IEditorRegistry getEditorRegistry();

}
