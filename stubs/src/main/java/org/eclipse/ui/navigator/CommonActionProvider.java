/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.navigator): actions that a navigator content
 * extension adds to the viewer's menu and global actions.
 */
package org.eclipse.ui.navigator;

import org.eclipse.ui.actions.ActionGroup;

public abstract class CommonActionProvider extends ActionGroup {

    /**
     * Called once, when the viewer is made.
     */
    public void init(final ICommonActionExtensionSite site) {
    }

}
