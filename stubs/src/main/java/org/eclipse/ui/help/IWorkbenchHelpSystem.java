/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.help): the workbench's help system.
 */
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;

public interface IWorkbenchHelpSystem {

    /**
     * Ties the control to a help context, shown when the user asks for help on it.
     */
    void setHelp(Control control, String contextId);

}
