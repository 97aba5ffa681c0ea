/*
 * Exercises the project explorer's context menu on the Library Modules node of a web project's
 * WebLogic descriptor (Add, Add Multiple, Edit and Remove) and checks weblogic.xml and the tree
 * afterwards. Library modules x (a war) and y (a jar) are registered after the workbench starts.
 * Each dialog call queues the answer before menu opens the dialog that needs it. The tree field
 * holds the explorer tree that menu searches.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.archive;
import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.mf;
import static host.Fixture.installed;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;

import host.Gui;
import host.Workbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionProviderTest {

    /**
     * Set once the explorer is open and used by every menu call.
     */
    private Tree tree;

    @Test
    void addAddMultipleEditAndRemoveChangeTheDescriptor(@TempDir final File ws) throws Exception {
        // The descriptor weblogic.xml under the WebContent root of a project with the jst.web 2.5
        // and wls.web 10.0 facets.
        final File file = new File(project(ws, "web", "WebContent", installed("jst.web 2.5", "wls.web 10.0"), ""), "WEB-INF/weblogic.xml");
        final Workbench workbench = Workbench.start(ws);
        LibraryModulesSvc.registerLibraryModule(archive(ws, "x.war", mf("x", "1.0", "1.0.1")));
        LibraryModulesSvc.registerLibraryModule(archive(ws, "y.jar", mf("y", "2.0", "2.0.0")));
        this.tree = Gui.all(workbench.open("explorer").getShell(), Tree.class).get(0);

        // Types name a and version 1.0 into the Add dialog; the menu call returns the context
        // menu's items.
        dialog(false, "a", "1.0");
        assertEquals("[Open, Add..., Add Multiple...]", menu("Library Modules", "Add...").toString());
        final String once = Files.readString(file.toPath());
        // Adding a again, with version 2.0, must raise the error dialog; its texts come back in
        // error and the descriptor stays byte for byte the same.
        final List<List<String>> error = dialog(true, "a", "2.0");
        menu("Library Modules", "Add...");
        assertTrue(error.get(0).contains("A reference to the library a already exists in project web."), "" + error);
        assertEquals(once, Files.readString(file.toPath()));

        // With no texts, the Add Multiple dialog only has its one-row table selected, which adds
        // the one web module offered.
        dialog(false);
        menu("Library Modules", "Add Multiple...");
        // The Edit dialog renames a to b; the final check shows the specification version 1.0 is
        // kept.
        dialog(false, "b");
        assertEquals("[Open, Edit..., Remove]", menu("a", "Edit...").toString());
        // Removing x leaves b as the only library under the node.
        menu("x", "Remove");
        Gui.expandAll(this.tree);
        assertEquals("[web[WebLogic Deployment Descriptor[Library Modules[b]]]]", Gui.tree(this.tree.getItems()));
        assertTrue(Files.readString(file.toPath()).contains("<specification-version>1.0</specification-version>"));
    }

    /** Selects the element of that label and chooses the item of its context menu. */
    private List<String> menu(final String element, final String choice) {
        // Expands every branch first, since the element may sit under a collapsed node.
        Gui.expandAll(this.tree);
        this.tree.setSelection(Gui.item(this.tree.getItems(), element));
        return Gui.menu(this.tree, choice);
    }

    /**
     * In the next dialog, types the texts into its fields, selects all rows of its table (the web
     * project is offered the one web module) and presses OK; with error, answers the error dialog
     * that follows, whose texts are then in the result.
     */
    private static List<List<String>> dialog(final boolean error, final String... texts) {
        final List<List<String>> errors = new ArrayList<List<String>>();
        // The handler fills the Text fields in order, so texts[i] goes into the i-th field.
        Gui.next("OK", s -> {
            for (int i = 0; i < texts.length; i++) {
                Gui.all(s, Text.class).get(i).setText(texts[i]);
            }
            for (Table table : Gui.all(s, Table.class)) {
                // Each table must hold exactly one row; any other count fails the test inside the
                // handler.
                assertEquals(1, table.getItemCount());
                table.selectAll();
                table.notifyListeners(SWT.Selection, null);
            }
            // The error answer is queued before the OK click that raises the error dialog.
            if (error) {
                errors.add(Gui.answer("OK"));
            }
            Gui.click(Gui.button(s, "OK"));
        });
        return errors;
    }

}
