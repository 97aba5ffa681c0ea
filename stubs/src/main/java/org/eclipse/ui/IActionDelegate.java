/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): the plug-in's part of an action that the
 * host shows in its menus.
 */
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

public interface IActionDelegate {

    void run(IAction action);

    /**
     * Tells the delegate the selection the action would run on.
     */
    void selectionChanged(IAction action, ISelection selection);

}
