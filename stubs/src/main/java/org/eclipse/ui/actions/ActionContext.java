/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.actions): what an action group acts on.
 */
package org.eclipse.ui.actions;

import org.eclipse.jface.viewers.ISelection;

public class ActionContext {

    private final ISelection selection;

    public ActionContext(final ISelection selection) {
        this.selection = selection;
    }

    public ISelection getSelection() {
        return this.selection;
    }

}
