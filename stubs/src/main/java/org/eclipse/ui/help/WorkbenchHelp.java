/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.help): the old static way to the workbench's
 * help system.
 */
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public final class WorkbenchHelp {

    private WorkbenchHelp() {
    }

    public static void setHelp(final Control control, final String contextId) {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, contextId);
    }

}
