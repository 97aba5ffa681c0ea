/*
 * Fakes a WebLogic install with empty jars in server/lib and in a modules folder beside the home,
 * plus a version file. It makes two web projects, of which only web1 targets the runtime. Through
 * the Add Library wizard it reaches the page's private panel and install by reflection and adds
 * one jar from each system library location. It gives the first jar a source, finishes, and checks
 * the saved settings XML. Reopening the page must list both jars again, and the project without a
 * WebLogic runtime must get only a message with Finish disabled.
 */
package com.bea.workshop.wls.ui.internal;

import static com.bea.workshop.wls.ui.j2eelib.LibraryModuleContainerPageTest.addLibrary;
import static host.Fixture.installed;
import static host.Fixture.project;
import static host.Fixture.runtime;
import static host.Fixture.runtimes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.workshop.wls.core.SystemLibrariesLocation;
import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.ui.j2eelib.LibrariesConfigurationPanel;
import com.bea.workshop.wls.ui.j2eelib.LibrariesConfigurationPanel.LibraryDescription;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;

import host.Gui;
import host.Workbench;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemLibrariesContainerPageTest {

    @Test
    void jarsOfTheInstallAreSavedAndShownAgainAndOnlyWebLogicProjectsMayHaveThem(@TempDir final File tmp) throws Exception {
        final File home = new File(tmp, "bea/wlserver");
        // "../modules/api.jar" lands in bea/modules, outside the home, so it sits in a separate
        // location from the server/lib jars.
        for (String file : new String[] {"server/lib/weblogic.jar", "server/lib/xml.jar", "../modules/api.jar"}) {
            new File(home, file).getParentFile().mkdirs();
            Files.writeString(new File(home, file).toPath(), "");
        }
        Files.writeString(new File(home, "version.txt").toPath(), "10.0.0.0");
        final File ws = new File(tmp, "ws");
        project(ws, "web1", "WebContent", "<runtime name=\"wls\"/>" + installed("jst.web 2.5"), "");
        // Finish writes the system libraries XML into this folder, and it is read back after
        // Finish.
        final File settings = new File(ws, "web1/.settings");
        project(ws, "web2", "WebContent", installed("jst.web 2.5"), "");
        runtimes(ws, runtime("wls", "100", home));
        final Workbench workbench = Workbench.start(ws);

        // a jar from each location, as the Add button adds the jar chosen in its file dialog
        WizardDialog dialog = addLibrary(workbench, "WebLogic System Libraries", "web1");
        final Object page = dialog.getCurrentPage();
        final LibrariesConfigurationPanel panel = (LibrariesConfigurationPanel) field(page, "librariesPanel");
        // The nested description class is taken by name from the page class. Its first declared
        // constructor is called below with the location, the jar path and two nulls.
        final Constructor<?> description = Class.forName(page.getClass().getName() + "$SystemLibraryDescription").getDeclaredConstructors()[0];
        description.setAccessible(true);
        for (SystemLibrariesLocation location : ((WebLogicServerInstall) field(page, "wlsInstall")).getSystemLibrariesLocations()) {
            // The jar is chosen by the location's folder name: home/server/lib gets weblogic.jar,
            // and a location such as bea/modules gets api.jar.
            final File jar = new File(location.getPath(), location.getPath().getName().equals("lib") ? "weblogic.jar" : "api.jar");
            panel.addLibrary((LibraryDescription) description.newInstance(location, new Path(jar.getPath()), null, null));
        }
        // Index 0 is expected to be weblogic.jar, which the source assertion below relies on.
        panel.getLibraries().get(0).setSourceLocation(new Path("/src/weblogic"));
        Gui.click(Gui.button(dialog.getShell(), "Finish"));
        final String xml = Files.readString(new File(settings, "com.bea.workshop.wls.core.system-libraries.xml").toPath());
        // weblogic.jar is stored by bare name, relative to its location.
        assertTrue(xml.contains("path=\"weblogic.jar\"") && xml.contains("source=\"/src/weblogic\""), xml);
        // The jar outside the home is stored under a variable prefix, BEA_MODULES/api.jar, with
        // the variable named separately.
        assertTrue(xml.contains("path=\"BEA_MODULES/api.jar\"") && xml.contains("variable=\"BEA_MODULES\""), xml);

        Shell shell = addLibrary(workbench, "WebLogic System Libraries", "web1").getShell();
        final Tree tree = Gui.all(shell, Tree.class).get(0);
        assertEquals("weblogic.jar, api.jar", tree.getItem(0).getText() + ", " + tree.getItem(1).getText());
        // Exactly two items means reopening the page did not duplicate the saved jars.
        assertEquals(2, tree.getItemCount());
        shell.close();

        // a project without a WebLogic runtime gets the message alone
        shell = addLibrary(workbench, "WebLogic System Libraries", "web2").getShell();
        // Without a runtime the page builds no tree at all.
        assertTrue(Gui.all(shell, Tree.class).isEmpty());
        final String message = "This project does not target a WebLogic Server runtime.";
        assertTrue(Gui.all(shell, Label.class).stream().anyMatch(l -> l.getText().equals(message)));
        assertFalse(Gui.button(shell, "Finish").isEnabled());
    }

    /**
     * Reads a private field declared on the page's own class. getDeclaredField does not search
     * superclasses, so an inherited field name throws NoSuchFieldException.
     */
    private static Object field(final Object page, final String name) throws Exception {
        final Field field = page.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(page);
    }

}
