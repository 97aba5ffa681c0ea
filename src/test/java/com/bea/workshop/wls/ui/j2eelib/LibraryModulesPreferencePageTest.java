package com.bea.workshop.wls.ui.j2eelib;

import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.archive;
import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.mf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryModulesPreferencePageTest {

    private static final String PAGE = "com.bea.workshop.wls.ui.WlsToolingPreferencePage/" + LibraryModulesPreferencePage.ID;

    @Test
    void addEditRemoveAndRefusals(@TempDir final File ws) throws Exception {
        final File war = archive(ws, "web.war", mf("web", "2.0", "2.0.3"), "WEB-INF/lib/a.jar");
        final File ear = archive(ws, "app.ear", mf("app", "1.0", "1.0.1"));
        final Workbench workbench = Workbench.start(ws);
        final PreferenceDialog dialog = (PreferenceDialog) workbench.open("preferences");
        dialog.getTreeViewer().setSelection(new StructuredSelection(dialog.getPreferenceManager().find(PAGE)), true);
        Gui.flush();
        final Shell shell = dialog.getShell();
        final Table table = Gui.all(shell, Table.class).get(0);

        add(shell, war, "OK");
        add(shell, ear, "OK");
        assertEquals("[app 1.0/1.0.1, web 2.0/2.0.3]", rows(table));
        assertNotNull(table.getItem(0).getImage(0));

        List<String> seen = add(shell, archive(ws, "copy.war", mf("web", "2.0", "2.0.3")), "Cancel");
        assertTrue(seen.contains("A library of this name and versions is registered.") && seen.contains("OK disabled"), seen.toString());
        seen = add(shell, archive(ws, "bare.jar", null, "a.txt"), "Cancel");
        assertTrue(seen.contains("Select an EAR, WAR or JAR with a manifest."), seen.toString());
        assertEquals("[app 1.0/1.0.1, web 2.0/2.0.3]", rows(table));

        // a name the manifest does not give is edited in the dialog; cleared, it may not be added
        final File plain = archive(ws, "plain.jar", "Specification-Version: 3.0\n");
        final List<String> cleared = new ArrayList<String>();
        inNextDialog(s -> {
            Gui.all(s, Text.class).get(0).setText(plain.getPath());
            final Table props = Gui.all(s, Table.class).get(0);
            edit(props, "");
            cleared.addAll(texts(s));
            edit(props, "plain-lib");
            Gui.click(Gui.button(s, "OK"));
        });
        Gui.click(Gui.button(shell, "Add..."));
        assertTrue(cleared.contains("Specify the library name.") && cleared.contains("OK disabled"), cleared.toString());

        select(table, 2);
        inNextDialog(s -> {
            Gui.all(s, Text.class).get(0).setText(new File(ws, "web2.war").getPath());
            Gui.click(Gui.button(s, "OK"));
        });
        archive(ws, "web2.war", mf("web", "2.1", "2.1.0"));
        Gui.click(Gui.button(shell, "Edit..."));
        select(table, 0);
        Gui.click(Gui.button(shell, "Remove"));
        assertEquals("[plain-lib 3.0, web 2.1/2.1.0]", rows(table));
        final String saved = Files.readString(new File(ws, ".metadata/.plugins/com.bea.workshop.wls.core/library-modules.xml").toPath());
        assertTrue(saved.contains("web2.war") && !saved.contains("app.ear"), saved);
        dialog.close();
    }

    private static List<String> add(final Shell shell, final File archive, final String button) {
        final List<String> seen = new ArrayList<String>();
        inNextDialog(s -> {
            Gui.all(s, Text.class).get(0).setText(archive.getPath());
            seen.addAll(texts(s));
            Gui.click(Gui.button(s, button));
        });
        Gui.click(Gui.button(shell, "Add..."));
        return seen;
    }

    /**
     * Runs the action on the next dialog that opens, once it has set up its OK button.
     */
    private static void inNextDialog(final Consumer<Shell> action) {
        final Display display = Display.getDefault();
        final List<Shell> before = Arrays.asList(display.getShells());
        display.timerExec(300, new Runnable() {
            public void run() {
                for (Shell s : display.getShells()) {
                    if (!before.contains(s) && s.isVisible()) {
                        Gui.flush();
                        try {
                            action.accept(s);
                        } finally {
                            s.close();
                        }
                        return;
                    }
                }
                display.timerExec(50, this);
            }
        });
    }

    /**
     * @return The dialog's labels, then whether OK is enabled.
     */
    private static List<String> texts(final Shell s) {
        final List<String> texts = new ArrayList<String>();
        for (Label label : Gui.all(s, Label.class)) {
            texts.add(label.getText());
        }
        texts.add(Gui.button(s, "OK").isEnabled() ? "OK enabled" : "OK disabled");
        return texts;
    }

    /**
     * Edits the name in the dialog's property table.
     */
    private static void edit(final Table props, final String value) {
        select(props, 0);
        final Text cell = Gui.all(props, Text.class).get(0);
        cell.setText(value);
        cell.notifyListeners(SWT.DefaultSelection, new Event());
        Gui.flush();
    }

    private static void select(final Table table, final int row) {
        table.setSelection(row);
        final Event event = new Event();
        event.item = table.getItem(row);
        table.notifyListeners(SWT.Selection, event);
    }

    private static String rows(final Table table) {
        final List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getItemCount(); i++) {
            rows.add(table.getItem(i).getText(1) + " " + table.getItem(i).getText(2));
        }
        return rows.toString();
    }

}
