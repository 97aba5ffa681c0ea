/*
 * Builds a workspace with a web project, a utility project and an EAR project whose component file
 * lists both plus an outside jar. It then runs the export wizard on the EAR through its Finish
 * button and reads the archive back. The test expects the utility project packed as a jar under
 * APP-INF/lib, the classpath jar copied beside it under its own name, and the WAR left at the
 * root. It also expects the export's scratch folder under the workspace metadata to be empty
 * afterwards.
 */
package com.bea.workshop.wls.ui.export;

import static com.bea.workshop.wls.ui.export.Archives.entries;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.wizard.WizardDialog;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WlsEARComponentExportWizardTest {

    @Test
    void anEarForWebLogicHasItsUtilityAndLibraryJarsInAppInfLib(@TempDir final File ws, @TempDir final File out) throws Exception {
        Files.writeString(new File(project(ws, "Web", "WebContent", "<installed facet=\"jst.web\" version=\"2.5\"/>", ""),
            "index.html").toPath(), "hi");
        Files.writeString(new File(project(ws, "Util", "bin", "<installed facet=\"jst.utility\" version=\"1.0\"/>", ""),
            "U.class").toPath(), "u");
        final File lib = new File(out, "lib.jar");
        // The jar is empty because only its name inside the EAR is checked.
        Files.writeString(lib.toPath(), "");
        // Both the jst.ear and wls.ear facets are installed. The three dependent-module entries
        // are the web project with an explicit archiveName, the utility project with none, and a
        // classpath handle built from the absolute path of lib.
        new File(project(ws, "App", "EarContent",
            "<installed facet=\"jst.ear\" version=\"5.0\"/><installed facet=\"wls.ear\" version=\"10.0\"/>",
            "<dependent-module archiveName=\"Web.war\" deploy-path=\"/\" handle=\"module:/resource/Web/Web\"/>"
                + "<dependent-module deploy-path=\"/\" handle=\"module:/resource/Util/Util\"/>"
                + "<dependent-module deploy-path=\"/\" handle=\"module:/classpath/lib/" + lib + "\"/>", "Web", "Util"), "META-INF").mkdirs();
        final File ear = new File(out, "App.ear");
        final WizardDialog dialog = (WizardDialog) Workbench.start(ws).open("export", "App", ear.getPath());
        Gui.click(Gui.button(dialog.getShell(), "Finish"));

        // Util.jar is named after its project because its entry gives no archiveName, while
        // lib.jar keeps the file name taken from its classpath handle.
        assertEquals(List.of("APP-INF/lib/Util.jar", "APP-INF/lib/lib.jar", "Web.war"), entries(ear));
        assertEquals(List.of("U.class"), entries(ear, "APP-INF/lib/Util.jar"));
        assertEquals(List.of("index.html"), entries(ear, "Web.war"));
        // File.list returns null for a missing folder, so this line needs the scratch folder to
        // exist as well as to be empty.
        assertEquals(0, new File(ws, ".metadata/.plugins/com.bea.wlw.export.archive").list().length);
    }

}
