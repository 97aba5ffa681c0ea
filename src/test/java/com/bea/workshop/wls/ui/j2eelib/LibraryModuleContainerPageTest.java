/*
 * Fills the Shared J2EE Library page with a name, a specification version, an implementation
 * version and the newer-versions box, then checks the container entry written to .classpath.
 * Opening the page again on that container must show the same values, and finishing after the
 * implementation version is cleared must replace the entry rather than add one. addLibrary, which
 * reaches a container page by its list label, is also used by the system libraries test.
 */
package com.bea.workshop.wls.ui.j2eelib;

import static host.Fixture.installed;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import host.Gui;
import host.Workbench;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LibraryModuleContainerPageTest {

    private static final String ID = "com.bea.workshop.wls.core.LIBRARY_MODULE";

    @Test
    void referenceBecomesTheContainerEntryAndEditingShowsIt(@TempDir final File ws) throws Exception {
        project(ws, "web1", "WebContent", installed("jst.web 2.5"), "");
        final Workbench workbench = Workbench.start(ws);
        Shell shell = addLibrary(workbench, "Shared J2EE Library", "web1").getShell();
        List<Text> texts = Gui.all(shell, Text.class);
        texts.get(0).setText("my lib");
        texts.get(1).setText("1.0");
        texts.get(2).setText("1.0/b");
        Gui.click(Gui.button(shell, "Allow newer versions"));
        Gui.click(Gui.button(shell, "Finish"));
        final File classpath = new File(ws, "web1/.classpath");
        // A worked example of the encoding: "my lib" becomes my+lib, "1.0/b" becomes 1.0%2Fb so
        // its slash does not split the path, and the ticked box adds a trailing newer segment.
        assertTrue(Files.readString(classpath.toPath()).contains(
            "<classpathentry kind=\"con\" path=\"" + ID + "/my+lib/spec=1.0/impl=1.0%2Fb/newer\"/>"));

        // Edit shows the same reference; Finish puts the new one in its place
        shell = ((WizardDialog) workbench.open("add-library", "web1", ID)).getShell();
        texts = Gui.all(shell, Text.class);
        assertEquals("[my lib, 1.0, 1.0/b, true]", Arrays.asList(texts.get(0).getText(), texts.get(1).getText(),
            texts.get(2).getText(), Gui.button(shell, "Allow newer versions").getSelection()).toString());
        texts.get(2).setText("");
        Gui.click(Gui.button(shell, "Finish"));
        final String xml = Files.readString(classpath.toPath());
        // The split count minus one counts occurrences, so exactly one container entry must
        // remain.
        assertEquals(1, xml.split("kind=\"con\"").length - 1, xml);
        // With the implementation version empty, its segment is left out of the path.
        assertTrue(xml.contains("path=\"" + ID + "/my+lib/spec=1.0/newer\""), xml);
    }

    /**
     * @return The Add Library wizard of the project, on the container page of that name.
     */
    public static WizardDialog addLibrary(final Workbench workbench, final String page, final String project) throws Exception {
        final WizardDialog dialog = (WizardDialog) workbench.open("add-library", project);
        final org.eclipse.swt.widgets.List list = Gui.all(dialog.getShell(), org.eclipse.swt.widgets.List.class).get(0);
        list.select(Arrays.asList(list.getItems()).indexOf(page));
        // SWT's List.select raises no event, so Selection is sent by hand so that the wizard takes
        // the choice before Next.
        list.notifyListeners(SWT.Selection, new Event());
        Gui.click(Gui.button(dialog.getShell(), "Next >"));
        return dialog;
    }

}
