/*
 * Creates WebLogic runtimes in two ways, twice through the New Runtime wizard and four times
 * directly through the server core API. It checks that the J2EE UI plug-in's dialog settings keep
 * their names in MRU_RUNTIME_STORE, newest first. After six runtimes the list holds five names, so
 * the oldest is dropped.
 */
package com.bea.workshop.wls.ui.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.util.List;

import host.Gui;
import host.Workbench;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebLogicRuntimeCreationListenerTest {

    @Test
    void newRuntimesAreRememberedNewestFirst(@TempDir final File ws) throws Exception {
        final Workbench workbench = Workbench.start(ws);
        // All runtimes share one location, resolved against the working directory.
        final String home = new File("target/weblogic-home").getAbsolutePath();
        for (String name : new String[] {"a", "b"}) {
            final Window dialog = workbench.open("new-runtime");
            Gui.click(Gui.button(dialog.getShell(), "Next >"));
            // The first text on the wizard page is taken as the name and the second as the
            // location.
            final List<Text> texts = Gui.all(dialog.getShell(), Text.class);
            texts.get(0).setText(name);
            texts.get(1).setText(home);
            Gui.click(Gui.button(dialog.getShell(), "Finish"));
        }
        final IDialogSettings settings = J2EEUIPlugin.getDefault().getDialogSettings();
        assertArrayEquals(new String[] {"b", "a"}, settings.getArray("MRU_RUNTIME_STORE"));

        // These runtimes are saved without any wizard, so the list must also follow runtimes
        // created through the API alone.
        for (String name : new String[] {"c", "d", "e", "f"}) {
            final IRuntimeWorkingCopy wc = ServerCore.findRuntimeType("com.bea.wlw.runtime100").createRuntime(null, null);
            wc.setName(name);
            wc.setLocation(new Path(home));
            wc.save(false, null);
        }
        // With a to f created in that order, a falls off the end, and five names remain with the
        // newest first.
        assertArrayEquals(new String[] {"f", "e", "d", "c", "b"}, settings.getArray("MRU_RUNTIME_STORE"));
    }

}
