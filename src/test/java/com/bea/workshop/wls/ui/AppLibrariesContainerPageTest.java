/*
 * Drives the "EAR Application Libraries" page of the add-library wizard for project web1. With no
 * EAR projects the combo is empty, Finish leaves the dialog open and no .classpath is written.
 * Once ear1 and ear2 exist, both are offered and the first is preselected. Choosing ear2 and
 * finishing writes an APP_LIBRARIES/ear2 container entry. Reopening the wizard on that entry
 * preselects ear2.
 */
package com.bea.workshop.wls.ui;

import static com.bea.workshop.wls.ui.j2eelib.LibraryModuleContainerPageTest.addLibrary;
import static host.Fixture.installed;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppLibrariesContainerPageTest {

    @Test
    void chosenEarBecomesTheEntryAndWithoutEarsFinishDoesNothing(@TempDir final File ws) throws Exception {
        project(ws, "web1", "WebContent", installed("jst.web 2.5"), "");
        final Workbench workbench = Workbench.start(ws);
        Shell shell = addLibrary(workbench, "EAR Application Libraries", "web1").getShell();
        // No EAR projects exist yet, so there is nothing to choose.
        assertEquals(0, Gui.all(shell, Combo.class).get(0).getItemCount());
        // Finish with no EAR chosen does nothing: the shell stays open and the .classpath file is
        // never created.
        Gui.click(Gui.button(shell, "Finish"));
        assertFalse(shell.isDisposed());
        final File classpath = new File(ws, "web1/.classpath");
        assertFalse(classpath.exists());
        // The first dialog is closed by hand, because Finish did not close it.
        shell.close();

        project(ws, "ear1", "EarContent", installed("jst.ear 5.0"), "");
        // ear2 also has the WebLogic EAR facet; both EARs are listed, so plain jst.ear is enough
        // to be offered.
        project(ws, "ear2", "EarContent", installed("jst.ear 5.0", "wls.ear 10.0"), "");
        shell = addLibrary(workbench, "EAR Application Libraries", "web1").getShell();
        Combo combo = Gui.all(shell, Combo.class).get(0);
        assertArrayEquals(new String[] {"ear1", "ear2"}, combo.getItems());
        // The first EAR is selected by default.
        assertEquals(0, combo.getSelectionIndex());
        combo.select(1);
        Gui.click(Gui.button(shell, "Finish"));
        // A completed Finish disposes the dialog and writes the container entry that names the
        // chosen EAR.
        assertTrue(shell.isDisposed());
        assertTrue(Files.readString(classpath.toPath()).contains(
            "<classpathentry kind=\"con\" path=\"com.bea.workshop.wls.core.APP_LIBRARIES/ear2\"/>"));

        // editing the entry preselects its EAR
        shell = ((WizardDialog) workbench.open("add-library", "web1", "com.bea.workshop.wls.core.APP_LIBRARIES")).getShell();
        assertEquals("ear2", Gui.all(shell, Combo.class).get(0).getText());
    }

}
