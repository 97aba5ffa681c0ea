/*
 * Opens the new-server and the new-runtime dialogs in turn and checks that the first list in each
 * has only the WebLogic Server v10.0 type selected. Each dialog is closed before the next one
 * opens.
 */
package com.bea.workshop.wls.ui.server.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeblogicSelectionProviderTest {

    @Test
    void weblogic10TypesArePreselected(@TempDir final File ws) throws Exception {
        final Workbench workbench = Workbench.start(ws);
        for (String gesture : new String[] {"new-server", "new-runtime"}) {
            final Window dialog = workbench.open(gesture);
            assertArrayEquals(new String[] {"WebLogic Server v10.0"}, Gui.all(dialog.getShell(), List.class).get(0).getSelection());
            dialog.close();
        }
    }

}
