/*
 * Opens the Shared J2EE Libraries preference page and drives Add, Edit and Remove with archives
 * built by LibraryModuleRegistryTest's helpers. It checks the table rows, the refusals of
 * duplicates and of files without a manifest, and the saved library-modules.xml. The dialog helper
 * arms the handler before pressing the opener because the add and edit dialog is modal and blocks
 * inside the click. The handler types the location, edits name cells and presses a button or
 * closes the window, recording the labels and OK's state after each step.
 */
package com.bea.workshop.wls.ui.j2eelib;

import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.archive;
import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.mf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryModulesPreferencePageTest {

    @Test
    void addEditRemoveAndRefusals(@TempDir final File ws) throws Exception {
        final PreferenceDialog dialog = (PreferenceDialog) Workbench.start(ws).open("preferences");
        dialog.getTreeViewer().setSelection(new StructuredSelection(dialog.getPreferenceManager().find(
            "com.bea.workshop.wls.ui.WlsToolingPreferencePage/" + LibraryModulesPreferencePage.ID)), true);
        final Shell shell = dialog.getShell();
        final Table table = Gui.all(shell, Table.class).get(0);

        dialog(shell, "Add...", archive(ws, "web.war", mf("web", "2.0", "2.0.3"), "WEB-INF/lib/a.jar"), "OK");
        dialog(shell, "Add...", archive(ws, "app.ear", mf("app", "1.0", "1.0.1")), "OK");
        // Rows come out sorted by name: app is listed first although it was added second.
        assertEquals("[app 1.0/1.0.1, web 2.0/2.0.3]", rows(table));
        assertNotNull(table.getItem(0).getImage(0));
        // copy.war repeats web's name and both versions, so OK stays disabled and the dialog is
        // cancelled.
        List<String> seen = dialog(shell, "Add...", archive(ws, "copy.war", mf("web", "2.0", "2.0.3")), "Cancel");
        assertTrue(seen.contains("A library of this name and versions is registered.") && seen.contains("OK false"), "" + seen);
        // A null manifest yields a jar with no manifest, which is refused.
        seen = dialog(shell, "Add...", archive(ws, "bare.jar", null, "a.txt"), "Cancel");
        assertTrue(seen.contains("Select an EAR, WAR or JAR with a manifest."), "" + seen);
        assertEquals("[app 1.0/1.0.1, web 2.0/2.0.3]", rows(table));
        // a name the manifest does not give is edited; cleared, it cannot be added; typed again, it can
        seen = dialog(shell, "Add...", archive(ws, "plain.jar", "Specification-Version: 3.0\n"), "OK", "", "plain-lib", "", "plain-lib");
        assertTrue(seen.contains("Specify the library name.") && seen.contains("OK false"), "" + seen);
        // The last two entries show an empty message label and OK enabled after the name is typed
        // again.
        assertEquals("[, OK true]", seen.subList(seen.size() - 2, seen.size()).toString());

        // closed by Escape or its close box, the dialog is cancelled
        dialog(shell, "Add...", archive(ws, "esc.war", mf("esc", "1.0", "1.0.0")), null);
        // Row 2 is web, after app and plain-lib.
        select(table, 2);
        dialog(shell, "Edit...", archive(ws, "web2.war", mf("web", "2.1", "2.1.0")), null);
        // Edit closed without OK leaves web at 2.0. plain-lib shows only its specification version
        // because it has no implementation version.
        assertEquals("[app 1.0/1.0.1, plain-lib 3.0, web 2.0/2.0.3]", rows(table));
        // Edit with OK replaces web 2.0/2.0.3 by 2.1/2.1.0.
        dialog(shell, "Edit...", archive(ws, "web2.war", mf("web", "2.1", "2.1.0")), "OK");
        select(table, 0);
        Gui.click(Gui.button(shell, "Remove"));
        assertEquals("[plain-lib 3.0, web 2.1/2.1.0]", rows(table));
        final String saved = Files.readString(new File(ws, ".metadata/.plugins/com.bea.workshop.wls.core/library-modules.xml").toPath());
        // The saved registry names the archive files, so web2.war must be present and the removed
        // app.ear gone.
        assertTrue(saved.contains("web2.war") && !saved.contains("app.ear"), saved);
        dialog.close();
    }

    /**
     * Presses the opener; in the dialog that opens, types the location, then each name in the
     * property table, and presses the button, or closes the window when the button is null.
     *
     * @return The dialog's labels and OK's state after each step.
     */
    private static List<String> dialog(final Shell shell, final String opener, final File archive, final String button,
                                       final String... names) {
        final List<String> seen = new ArrayList<String>();
        // Registered before the opener is clicked because the dialog opens modally inside that
        // click and the callback runs within it.
        Gui.next("OK", s -> {
            try {
                Gui.all(s, Text.class).get(0).setText(archive.getPath());
                texts(s, seen);
                for (String name : names) {
                    final Table props = Gui.all(s, Table.class).get(0);
                    // Selecting row 0 of the property table is expected to bring up a Text inside
                    // the table, and the first such Text is used as the cell editor.
                    select(props, 0);
                    final Text cell = Gui.all(props, Text.class).get(0);
                    cell.setText(name);
                    // DefaultSelection, as sent by Enter, commits the typed name.
                    cell.notifyListeners(SWT.DefaultSelection, new Event());
                    texts(s, seen);
                }
                if (button != null) {
                    Gui.click(Gui.button(s, button));
                }
            } finally {
                // Closing in finally ensures an exception in the steps cannot leave the modal
                // dialog open and the opener's click blocked.
                s.close();
            }
        });
        Gui.click(Gui.button(shell, opener));
        return seen;
    }

    private static void texts(final Shell s, final List<String> seen) {
        for (Label label : Gui.all(s, Label.class)) {
            seen.add(label.getText());
        }
        // Each snapshot ends with OK's state, so a step's labels are followed by a line such as
        // "OK false".
        seen.add("OK " + Gui.button(s, "OK").isEnabled());
    }

    private static void select(final Table table, final int row) {
        // setSelection raises no event, so Selection is sent by hand with the row's item, which
        // the listeners read from event.item.
        table.setSelection(row);
        final Event event = new Event();
        event.item = table.getItem(row);
        table.notifyListeners(SWT.Selection, event);
    }

    private static String rows(final Table table) {
        final List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getItemCount(); i++) {
            // Columns 1 and 2 hold the name and versions. Column 0, which holds the image, is
            // skipped.
            rows.add(table.getItem(i).getText(1) + " " + table.getItem(i).getText(2));
        }
        return rows.toString();
    }

}
