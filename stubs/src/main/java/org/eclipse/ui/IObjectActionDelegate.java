/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): an action of the context menu of objects,
 * registered through org.eclipse.ui.popupMenus.
 */
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;

public interface IObjectActionDelegate extends IActionDelegate {

    /**
     * Tells the delegate the part whose context menu shows the action.
     */
    void setActivePart(IAction action, IWorkbenchPart targetPart);

}
