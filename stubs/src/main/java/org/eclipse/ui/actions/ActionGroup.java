/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.actions): actions offered together for a
 * context.
 */
package org.eclipse.ui.actions;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;

public abstract class ActionGroup {

    private ActionContext context;

    public ActionContext getContext() {
        return this.context;
    }

    public void setContext(final ActionContext context) {
        this.context = context;
    }

    /**
     * Adds the actions that fit the context to the menu.
     */
    public void fillContextMenu(final IMenuManager menu) {
    }

    /**
     * Sets the handlers of the host's global actions, such as Open, for the context.
     */
    public void fillActionBars(final IActionBars actionBars) {
    }

}
