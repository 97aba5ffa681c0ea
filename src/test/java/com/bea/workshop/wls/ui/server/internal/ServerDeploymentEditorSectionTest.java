/*
 * For each checkbox of the deployment section, the test toggles it, saves, and checks that
 * servers.xml holds the attribute with the new value. Undo and Save must then write the old value
 * back. A last part imitates a click on the copy radio and checks that Undo restores the
 * split-source option alone.
 */
package com.bea.workshop.wls.ui.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import host.Gui;
import host.WlsFixture;
import host.Workbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerDeploymentEditorSectionTest {

    @Test
    void eachOptionIsSavedAndUndone(@TempDir final File ws, @TempDir final File tmp) throws Exception {
        WlsFixture.server(ws, tmp, "wls");
        final Shell shell = Workbench.start(ws).open("open-server", "wls").getShell();
        // Pairs each checkbox label with the attribute name it is saved under.
        final String[][] options = {{"Start the server in the console", "START_SERVER_IN_CONSOLE"},
            {"Start the server in debug mode", "start_with_debug"},
            {"Open the administration console in a browser after the server starts", "LAUNCH_BROWSER_AFTER_START"},
            {"Publish even when modules have compiler errors", "IGNORE_COMPILER_ERRORS"},
            {"Run directly from the workspace (split-source deployment)", "RUN_WEB_MODULE_FROM_WORKSPACE"}};
        for (String[] option : options) {
            final Button box = Gui.button(shell, option[0]);
            final boolean before = box.getSelection();
            box.setSelection(!before);
            box.notifyListeners(SWT.Selection, new Event());
            Gui.click(Gui.button(shell, "Save"));
            // For example, a box that was unchecked must now be saved as
            // START_SERVER_IN_CONSOLE="true", and as "false" after Undo and Save.
            assertTrue(saved().contains(option[1] + "=\"" + !before + "\""), option[1]);
            Gui.click(Gui.button(shell, "Undo"));
            Gui.click(Gui.button(shell, "Save"));
            assertTrue(saved().contains(option[1] + "=\"" + before + "\""), option[1]);
        }
        // as a click on the copy radio: it is on, the other off; Undo and Save show the other alone
        final Button copy = Gui.button(shell, "Copy to the domain and deploy");
        // setSelection changes the state without events; only the run button is notified, just as
        // a radio click would leave the other button off.
        copy.setSelection(true);
        final Button run = Gui.button(shell, options[4][0]);
        run.setSelection(false);
        run.notifyListeners(SWT.Selection, new Event());
        Gui.click(Gui.button(shell, "Undo"));
        Gui.click(Gui.button(shell, "Save"));
        // After Undo, run is on again and copy is off.
        assertEquals("true false", run.getSelection() + " " + copy.getSelection());
    }

    private static String saved() throws Exception {
        // Reads servers.xml under the workspace named by the osgi.instance.area property.
        return Files.readString(new File(System.getProperty("osgi.instance.area"), ".metadata/.plugins/org.eclipse.wst.server.core/servers.xml").toPath());
    }

}
