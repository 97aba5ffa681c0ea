/*
 * Opens the WebLogic tooling preference page, unticks Add dependencies by default, and checks that
 * Apply and Close writes false to the plug-in's preference file in the workspace metadata. It then
 * reopens the page to see the box unticked and checks that Restore Defaults ticks it again.
 * openPage is shared by both openings.
 */
package com.bea.workshop.wls.ui.internal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WlsToolingPreferencesPageTest {

    /**
     * PreferenceManager.find takes a slash-separated path, here the parent page id followed by the
     * page id.
     */
    private static final String PAGE = "com.bea.workshop.wls.ui.WlsToolingPreferencePage/com.bea.workshop.wls.ui.WlsToolingPreferencesPage";

    @Test
    void addDependenciesDefaultIsStoredAndRestored(@TempDir final File ws) throws Exception {
        final Workbench workbench = Workbench.start(ws);

        PreferenceDialog dialog = openPage(workbench);
        Button box = Gui.button(dialog.getShell(), "Add dependencies by default");
        // The default is ticked.
        assertTrue(box.getSelection());
        Gui.click(box);
        Gui.click(Gui.button(dialog.getShell(), "Apply and Close"));
        final File prefs = new File(ws, ".metadata/.plugins/org.eclipse.core.runtime/.settings/com.bea.workshop.wls.ui.prefs");
        assertTrue(Files.readString(prefs.toPath()).contains("add.dependencies.default=false"));

        dialog = openPage(workbench);
        box = Gui.button(dialog.getShell(), "Add dependencies by default");
        assertFalse(box.getSelection());
        Gui.click(Gui.button(dialog.getShell(), "Restore Defaults"));
        assertTrue(box.getSelection());
        // The dialog is closed without Apply, so the restored value is not stored by this test.
        dialog.close();
    }

    private static PreferenceDialog openPage(final Workbench workbench) throws Exception {
        final PreferenceDialog dialog = (PreferenceDialog) workbench.open("preferences");
        // Selecting the node shows the page. The second argument reveals it in the tree.
        dialog.getTreeViewer().setSelection(new StructuredSelection(dialog.getPreferenceManager().find(PAGE)), true);
        // Lets the selection take effect before the caller searches the shell for the page's
        // widgets.
        Gui.flush();
        return dialog;
    }

}
