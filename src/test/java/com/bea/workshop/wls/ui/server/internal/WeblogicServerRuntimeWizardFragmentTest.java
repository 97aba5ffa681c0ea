/*
 * Walks the new runtime wizard: a padded name, a directory that is not a WebLogic home, then a
 * valid home that enables the patch profiles. It then picks a patch and an alternate JRE and
 * checks the runtime that Finish saves, both in ServerCore and in runtimes.xml.
 */
package com.bea.workshop.wls.ui.server.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeblogicServerRuntimeWizardFragmentTest {

    @Test
    void newRuntimeIsSavedWithHomePatchProfileAndJre(@TempDir final File ws) throws Exception {
        final WizardDialog dialog = (WizardDialog) Workbench.start(ws).open("new-runtime");
        final Shell shell = dialog.getShell();
        Gui.click(Gui.button(shell, "Next >"));
        final List<Text> texts = Gui.all(shell, Text.class);
        // The surrounding spaces are trimmed, so the runtime is saved as wls10.
        texts.get(0).setText(" wls10 ");

        texts.get(1).setText(ws.getPath());
        final WizardPage page = (WizardPage) dialog.getCurrentPage();
        // A directory that is not a home gives this message, disables Finish and leaves the patch
        // combo disabled.
        assertEquals(ws.getPath() + " is not a WebLogic Server home.", page.getMessage());
        assertFalse(Gui.button(shell, "Finish").isEnabled());
        final Combo patches = Gui.all(shell, Combo.class).get(0);
        assertFalse(patches.isEnabled());

        final File home = new File("target/weblogic-home").getAbsoluteFile();
        texts.get(1).setText(home.getPath());
        // A valid home clears the message; the patch combo then offers (none) and two profiles,
        // and index 2 picks CR334950.
        assertEquals(null, page.getMessage());
        assertArrayEquals(new String[] {"(none)", "CR327368", "CR334950"}, patches.getItems());
        patches.select(2);
        patches.notifyListeners(SWT.Selection, new Event());
        final Button weblogicJre = Gui.button(shell, "WebLogic default JRE (" + System.getProperty("java.home") + ")");
        // The WebLogic default JRE, labelled with java.home, is selected at first.
        assertTrue(weblogicJre.getSelection());
        // The workspace JRE option is looked up by its label, which carries the directory name of
        // java.home.
        Gui.button(shell, "Workspace default JRE (" + new File(System.getProperty("java.home")).getName() + ")");
        Gui.click(Gui.button(shell, "Alternate JRE:"));
        // Choosing the alternate JRE enables the second combo.
        assertTrue(Gui.all(shell, Combo.class).get(1).isEnabled());
        Gui.click(Gui.button(shell, "Finish"));

        // The workspace starts with no runtime, so index 0 is the one just created.
        final IRuntime runtime = ServerCore.getRuntimes()[0];
        assertEquals("wls10", runtime.getName());
        assertEquals(home.getPath(), runtime.getLocation().toOSString());
        final String xml = Files.readString(new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core/runtimes.xml").toPath());
        assertTrue(xml.contains("patch-profile=\"CR334950\""), xml);
        // The chosen JRE is stored as a JRE container path of the standard VM type.
        assertTrue(xml.contains("vm-entry=\"org.eclipse.jdt.launching.JRE_CONTAINER/org.eclipse.jdt.internal.debug.ui.launcher.StandardVMType/"), xml);
    }

}
