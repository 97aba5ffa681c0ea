/*
 * Registers a WebLogic runtime and two projects with the same facets, of which only one targets
 * that runtime, then opens the export wizard three times on one running workbench. The Pre-compile
 * JSPs box must be hidden for the project without the runtime and shown for the one with it.
 * Exporting with it ticked puts the compiled class beside the JSP source. A second export, after a
 * JSP that cannot compile is added, must show the compiler's message in an error dialog.
 */
package com.bea.workshop.wls.ui.export;

import static com.bea.workshop.wls.ui.export.Archives.entries;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import host.Fixture;
import host.Gui;
import host.WlsFixture;
import host.Workbench;

import org.eclipse.jface.wizard.WizardDialog;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WlsWebComponentExportWizardTest {

    /**
     * Both projects get these facets, so the runtime element is the only difference between them.
     */
    private static final String WEB = "<installed facet=\"jst.web\" version=\"2.5\"/><installed facet=\"wls.web\" version=\"10.0\"/>";

    @Test
    void precompilesTheJspsOfAWarForAWebLogicRuntimeAndShowsTheCompilerErrors(@TempDir final File ws, @TempDir final File out)
        throws Exception {
        // The runtimes file is written before the workbench starts, so the runtime is already
        // known when the project is read.
        Fixture.runtimes(ws, Fixture.runtime("wls10", "100", WlsFixture.HOME));
        final File content = project(ws, "Web", "WebContent", "<runtime name=\"wls10\"/>" + WEB, "");
        Files.writeString(new File(content, "index.jsp").toPath(), "<html><%= 6 * 7 %></html>");
        project(ws, "Plain", "WebContent", WEB, "");
        final Workbench workbench = Workbench.start(ws);

        WizardDialog dialog = (WizardDialog) workbench.open("export", "Plain", out + "/Plain.war");
        // Plain has the WebLogic web facet but no runtime, and the option is expected to be hidden
        // for it.
        assertFalse(Gui.button(dialog.getShell(), "Pre-compile JSPs").getVisible());
        dialog.close();

        final File war = new File(out, "Web.war");
        dialog = (WizardDialog) workbench.open("export", "Web", war.getPath());
        assertTrue(Gui.button(dialog.getShell(), "Pre-compile JSPs").getVisible());
        Gui.click(Gui.button(dialog.getShell(), "Pre-compile JSPs"));
        Gui.click(Gui.button(dialog.getShell(), "Finish"));
        // The test expects a JSP to compile under jsp_servlet with a double-underscore prefix:
        // index.jsp becomes jsp_servlet/__index.class, and the source stays in the WAR.
        assertEquals(List.of("WEB-INF/classes/jsp_servlet/__index.class", "index.jsp"), entries(war));

        // Assigning an int to a String fails to compile, and this file exists only for the second
        // export.
        Files.writeString(new File(content, "bad.jsp").toPath(), "<% String s = 42; %>");
        dialog = (WizardDialog) workbench.open("export", "Web", war.getPath());
        // The WAR from the first export is still at this path, so the test ticks Overwrite
        // existing file before finishing.
        Gui.click(Gui.button(dialog.getShell(), "Overwrite existing file"));
        Gui.click(Gui.button(dialog.getShell(), "Pre-compile JSPs"));
        // The answer is armed before Finish because the error dialog opens while Finish runs. The
        // returned list receives what that dialog showed.
        final List<String> error = Gui.answer("OK");
        Gui.click(Gui.button(dialog.getShell(), "Finish"));
        // The expected texts are the title, an empty line, the fixed message, and the compiler's
        // line with the file name and line number.
        assertEquals(List.of("Error", "", "The JSPs could not be compiled. The compiler reported:",
            "bad.jsp:1: incompatible types: int cannot be converted to java.lang.String"), error);
    }

}
