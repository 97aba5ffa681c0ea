/*
 * Runs the runtime migration wizard from project Web and checks both what the page shows and the
 * facet and server files it writes. Web is on wls92 with secondary runtime wls10b, App is an EAR
 * holding Web that names Broken and Shut, Broken's facets file is incomplete, and Shut is given a
 * migration state. The Finish handler is queued before the migrate gesture. It records the page
 * message, the project list and both combos into seen, creates a new runtime through a nested
 * wizard, then picks wls10 and the second server. The first assertEquals compares seen in that
 * order.
 */
package com.bea.workshop.wls.ui.migration.internal;

import static host.Fixture.facets;
import static host.Fixture.migrationState;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RuntimeMigrationActionTest {

    @Test
    void migratesAnEarAndItsWebModuleToTheChosenRuntimeAndServer(@TempDir final File ws) throws Exception {
        project(ws, "Web", null, "<runtime name=\"wls92\"/><secondary-runtime name=\"wls10b\"/><installed facet=\"jst.web\" version=\"2.5\"/>"
            + "<installed facet=\"wls.web\" version=\"9.2\"/>", "");
        project(ws, "App", null, "<runtime name=\"wls92\"/><installed facet=\"jst.ear\" version=\"5.0\"/><installed facet=\"wls.ear\" version=\"9.2\"/>",
            "<dependent-module handle=\"module:/resource/Web/Web\"/>", "Broken", "Shut");
        // The facets text is the bare "<installed", so Broken's file is not complete XML, yet
        // Broken is still listed for migration.
        project(ws, "Broken", null, "<installed", "");
        project(ws, "Shut", null, "<installed facet=\"jst.web\" version=\"2.5\"/>", "");
        // Shut is left out of the project list, and the page shows the ClosedProjects message.
        migrationState(ws, "Shut");
        final Workbench workbench = Workbench.start(ws);
        final List<Object> seen = new ArrayList<Object>();
        Gui.next("Finish", shell -> {
            // The shell's data is its WizardDialog, which gives the current page's message.
            seen.add(((WizardDialog) shell.getData()).getCurrentPage().getMessage());
            seen.add(Arrays.asList(Gui.all(shell, org.eclipse.swt.widgets.List.class).get(0).getItems()));
            final List<Combo> combos = Gui.all(shell, Combo.class);
            seen.add(Arrays.asList(combos.get(0).getItems()));
            seen.add(Arrays.asList(combos.get(1).getItems()));
            // a new runtime is selected, with no server of the runtime before it
            Gui.next("Finish", wizard -> {
                Gui.click(Gui.button(wizard, "Next >"));
                Gui.all(wizard, Text.class).get(0).setText("wls10c");
                Gui.all(wizard, Text.class).get(1).setText(new File("target/weblogic-home").getAbsolutePath());
                Gui.click(Gui.button(wizard, "Finish"));
            });
            Gui.click(Gui.button(shell, "New..."));
            // Records the newly selected runtime followed by the server combo's items, which hold
            // only NoServer.
            seen.add(combos.get(0).getText() + Arrays.asList(combos.get(1).getItems()));
            combos.get(0).select(combos.get(0).indexOf("wls10"));
            // select sends no event, so Selection is sent by hand for each combo to take effect.
            combos.get(0).notifyListeners(SWT.Selection, new Event());
            // Index 1 is srv10, because index 0 is NoServer, as the recorded items show.
            combos.get(1).select(1);
            combos.get(1).notifyListeners(SWT.Selection, new Event());
            // The error dialog raised by Finish is answered with OK; its texts (title, an empty
            // entry, message) are added to seen.
            seen.add(Gui.answer("OK"));
            Gui.click(Gui.button(shell, "Finish"));
        });
        workbench.open("migrate", "Web");

        assertEquals(List.of(RuntimeMigrationResources.ClosedProjects, List.of("Web", "App", "Broken"), List.of("wls10", "wls10b"),
            List.of(RuntimeMigrationResources.NoServer, "srv10"),
            "wls10c[" + RuntimeMigrationResources.NoServer + "]", List.of(RuntimeMigrationResources.MigrationErrorTitle,
                "", RuntimeMigrationResources.MigrationErrorMessage)), seen);
        // the runtime alone, primary
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<faceted-project>\n  <runtime name=\"wls10\"/>\n"
            + "  <installed facet=\"jst.web\" version=\"2.5\"/>\n  <installed facet=\"wls.web\" version=\"10.0\"/>\n</faceted-project>\n",
            Files.readString(facets(ws, "Web").toPath()));
        // App is moved too, to runtime wls10 with wls.ear 10.0.
        assertTrue(Files.readString(facets(ws, "App").toPath()).matches("(?s).*<runtime name=\"wls10\"/>.*\"wls.ear\" version=\"10.0\".*"));
        // The chosen server keeps its existing module Old and gains Web and App.
        assertTrue(Files.readString(new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core/servers.xml").toPath())
            .contains("modules=\"Old,Web,App\" name=\"srv10\""));
    }

}
