/*
 * Registers a shared library and creates an empty project. It writes a record of eight extracted
 * files for the expanded provider, then opens the library provider panel with different arguments.
 * Plain install with and without the newer option must show the name, versions and an icon whose
 * image and tooltip match. Its link must open the preferences on the libraries page alone. The
 * expanded install, plain uninstall and expanded uninstall panels must show their own texts, and
 * the last must list the recorded files.
 */
package com.bea.workshop.wls.ui.j2eelib.internal;

import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.archive;
import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.mf;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import host.Gui;
import host.Workbench;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class J2EELibraryProviderInstallOperationPanelTest {

    /**
     * This id selects the expanded panels and also names the record file.
     */
    private static final String EXPANDED = "com.bea.workshop.wls.j2eelib.expanded";

    @Test
    void installAndUninstallPanels(@TempDir final File ws) throws Exception {
        final Workbench workbench = Workbench.start(ws);
        LibraryModulesSvc.registerLibraryModule(archive(ws, "mylib.war", mf("mylib", "1.0", "1.0.1")));
        ResourcesPlugin.getWorkspace().getRoot().getProject("web1").create(null);
        // The record lives under installed-files, named by the provider id with .txt, and holds
        // one path per line. Its eight lines must become the eight list items checked at the end.
        final File record = new File(ws, ".metadata/.plugins/com.bea.workshop.wls.core/installed-files/" + EXPANDED + ".txt");
        record.getParentFile().mkdirs();
        Files.writeString(record.toPath(), "lib/1.jar\nlib/2.jar\nlib/3.jar\nlib/4.jar\nlib/5.jar\nlib/6.jar\nlib/7.jar\nlib/8.jar\n");

        Window window = workbench.open("library-provider", "web1", "mylib", "newer");
        // The empty string is the icon label, which has no text.
        assertEquals("[Library name:, mylib, Library version:, 1.0 / 1.0.1, , Manage shared J2EE libraries...]", texts(window));
        // Labels in order are "Library name:", "Library version:" and then the icon, so index 2 is
        // the icon.
        Label icon = Gui.all(window.getShell(), Label.class).get(2);
        assertEquals(WlsUiPlugin.getInstance().getImageRegistry().get("j2eelib.newer.versions.ok"), icon.getImage());
        assertEquals("Newer versions of this library may be used", icon.getToolTipText());
        // the link opens the preferences on the library modules page alone
        final List<String> pages = new ArrayList<String>();
        // The preferences dialog is modal, so its handler is armed before the link is activated.
        Gui.next("Cancel", prefs -> {
            for (TreeItem item : Gui.all(prefs, Tree.class).get(0).getItems()) {
                pages.add(item.getText());
            }
            prefs.close();
        });
        Gui.activate(Gui.all(window.getShell(), Hyperlink.class).get(0));
        assertEquals("[Shared J2EE Libraries]", pages.toString());
        window.close();
        // Without the newer argument, the icon and tooltip must say that only this version may be
        // used.
        window = workbench.open("library-provider", "web1", "mylib");
        icon = Gui.all(window.getShell(), Label.class).get(2);
        assertEquals(WlsUiPlugin.getInstance().getImageRegistry().get("j2eelib.newer.versions.not.ok"), icon.getImage());
        assertEquals("Only this version of the library may be used", icon.getToolTipText());
        window.close();

        window = workbench.open("library-provider", "web1", "mylib", EXPANDED);
        assertEquals("[Extract the archives of library:, mylib, Manage shared J2EE libraries...]", texts(window));
        window.close();
        window = workbench.open("library-provider", "web1", "mylib", "uninstall");
        assertEquals("[The shared J2EE library mylib will be removed from the project.]", texts(window));
        window.close();
        window = workbench.open("library-provider", "web1", "mylib", "uninstall", EXPANDED);
        final org.eclipse.swt.widgets.List files = Gui.all(window.getShell(), org.eclipse.swt.widgets.List.class).get(0);
        assertEquals(8, files.getItemCount());
        window.close();
    }

    /**
     * Collects in widget order the texts of labels, text fields and hyperlinks, and skips every
     * other control.
     */
    private static String texts(final Window window) {
        final List<String> texts = new ArrayList<String>();
        for (Control c : Gui.all(window.getShell(), Control.class)) {
            if (c instanceof Label || c instanceof Text || c instanceof Hyperlink) {
                texts.add(c instanceof Label ? ((Label) c).getText() : c instanceof Text ? ((Text) c).getText() : ((Hyperlink) c).getText());
            }
        }
        return texts.toString();
    }

}
