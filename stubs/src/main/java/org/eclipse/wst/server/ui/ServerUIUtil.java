/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui): opens the server wizards.
 */
package org.eclipse.wst.server.ui;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.ui.internal.ServerUIPlugin;
import org.eclipse.wst.server.ui.internal.wizard.ClosableWizardDialog;

public final class ServerUIUtil {

    private ServerUIUtil() {
    }

    /**
     * Opens the New Runtime wizard and waits for it.
     *
     * @return Whether a runtime was saved.
     */
    public static boolean showNewRuntimeWizard(final Shell shell, final String type, final String version) {
        // Type and version are ignored; WTP filters the listed runtime types by them.
        return new ClosableWizardDialog(shell, ServerUIPlugin.createNewRuntimeWizard()).open() == Window.OK;
    }

}
