/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): the actions of a view.
 */
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;

public interface IActionBars {

    /**
     * Makes the action run for the host's global action of that id.
     */
    void setGlobalActionHandler(String actionId, IAction handler);

}
