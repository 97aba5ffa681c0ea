/*
 * Drives the Problems view's Quick Fix dialog for three library markers on a utility project and
 * checks each offered fix only by the files it rewrites on disk. The workspace is laid out before
 * the workbench starts: util, whose .classpath holds the library containers a/spec=1.0 and b; ear,
 * bound to a runtime named wls10; and ear2, which already lists util. After start, a runtime named
 * wls10 is saved so that ear's facet version can come from it. Every answers call must come before
 * the quickFix it answers, because the dialogs open inside that click. Row 0 is used for the ear
 * reference, row 1 for the missing-EAR marker and row 2 for the ear2 reference, as the checks
 * after each fix show.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import static host.Fixture.installed;
import static host.Fixture.markers;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.ProblemFactory;

import host.Gui;
import host.Problems;
import host.Workbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProblemResolutionGeneratorTest {

    @Test
    void theFixesOfferedForAMarkerMakeTheChangesTheyName(@TempDir final File ws) throws Exception {
        project(ws, "util", "src", installed("jst.utility 1.0"), "");
        final Path classpath = new File(ws, "util/.classpath").toPath();
        // Two library containers are written so that removing library a can later be shown to
        // leave the entry for b in place.
        Files.writeString(classpath, "<classpath><classpathentry kind=\"con\" path=\"com.bea.workshop.wls.core.LIBRARY_MODULE/a/spec=1.0\"/>"
            + "<classpathentry kind=\"con\" path=\"com.bea.workshop.wls.core.LIBRARY_MODULE/b\"/></classpath>");
        project(ws, "ear", "EarContent", installed("jst.ear 5.0"), "");
        final Path facets = new File(ws, "ear/.settings/org.eclipse.wst.common.project.facet.core.xml").toPath();
        // A runtime element is put before the first installed facet, which binds ear to the
        // runtime named wls10; that name must match the runtime saved after the workbench starts.
        Files.writeString(facets, Files.readString(facets).replace("<installed", "<runtime name=\"wls10\"/><installed"));
        final Path component = new File(ws, "ear/.settings/org.eclipse.wst.common.component").toPath();
        // The trailing util is what the later once-only check relies on, since ear2's .project
        // already names util.
        project(ws, "ear2", "EarContent", installed("jst.ear 5.0"), "", "util");
        final Workbench workbench = Workbench.start(ws);
        // The runtime is created only after Workbench.start, and its name is what ear's facets
        // file refers to, so the Yes answer below can take the facet version from it.
        final IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType("com.bea.wlw.runtime100").createRuntime(null, null);
        runtime.setName("wls10");
        runtime.save(true, null);
        // Each marker string gives the marker type, the resource /util and its attributes; the two
        // RefOnClasspathButNotInDescriptor markers differ only in their descriptorProject.
        markers(ws, ProblemFactory.MARKER_TYPE + " /util problem=RefOnClasspathButNotInDescriptor library=a/spec=1.0 descriptorProject=ear",
            ProblemFactory.MARKER_TYPE + " /util problem=MustBePartOfEarToUseLib library=a",
            ProblemFactory.MARKER_TYPE + " /util problem=RefOnClasspathButNotInDescriptor library=a/spec=1.0 descriptorProject=ear2");
        final Problems view = (Problems) workbench.open("problems");

        // the EAR lacks the WebLogic EAR facet: No leaves it so, Yes installs the runtime's version first
        final List<String> labels = answers(0, "No");
        quickFix(view, 0);
        assertEquals("[Add a reference to library a to the WebLogic descriptor of project ear (weblogic-application.xml), "
            + "Remove library a from the build path]", labels.toString());
        // With No, the facets file of ear is left without a wls.ear facet, even though the
        // descriptor fix was chosen.
        assertFalse(Files.readString(facets).contains("wls.ear"));
        answers(0, "Yes");
        quickFix(view, 0);
        // Version 10.0 follows the wls10 runtime bound to ear, which has the 10.0 runtime type.
        assertTrue(Files.readString(facets).contains("<installed facet=\"wls.ear\" version=\"10.0\"/>"));
        final String desc = Files.readString(new File(ws, "ear/EarContent/META-INF/weblogic-application.xml").toPath());
        assertTrue(desc.contains("<library-name>a</library-name>") && desc.contains("<specification-version>1.0<"), desc);
        // without a WebLogic runtime, the newest version
        answers(0, "Yes");
        // Row 2 is the ear2 reference; ear2 has no runtime, so the facet gets 10.3, the newest
        // version.
        quickFix(view, 2);
        assertTrue(Files.readString(new File(ws, "ear2/.settings/org.eclipse.wst.common.project.facet.core.xml").toPath())
            .contains("<installed facet=\"wls.ear\" version=\"10.3\"/>"));

        // a cancelled choice of EAR changes nothing; a chosen EAR gets the project as a module
        final String before = Files.readString(component);
        // The first dialog takes fix 0 and OK, and the EAR chooser that follows is cancelled;
        // earLabels holds the fix list, not the EAR names.
        final List<String> earLabels = answers(0, "Cancel");
        quickFix(view, 1);
        assertEquals("[Add this project to an EAR project, Remove library a from the build path]", earLabels.toString());
        assertEquals(before, Files.readString(component));
        // Two numbers: fix 0 in the Quick Fix dialog, then the first EAR in the chooser, which the
        // checks below show is ear.
        answers(0, 0);
        quickFix(view, 1);
        assertTrue(Files.readString(component).contains("<dependent-module archiveName=\"util.jar\" deploy-path=\"/\" "
            + "handle=\"module:/resource/util/util\"><dependency-type>uses</dependency-type></dependent-module></wb-module>"));
        assertTrue(Files.readString(new File(ws, "ear/.project").toPath()).contains("<projects><project>util</project></projects>"));
        // an EAR whose .project lists the project already lists it once
        answers(0, 1);
        quickFix(view, 1);
        assertTrue(Files.readString(new File(ws, "ear2/.project").toPath()).contains("<projects><project>util</project></projects>"));
        // Fix 1 removes the library and opens no further dialog, so a single step is enough.
        answers(1);
        quickFix(view, 1);
        // The marker says library=a while the entry reads a/spec=1.0, yet that entry is removed
        // and the entry for b stays.
        assertFalse(Files.readString(classpath).contains("/a/"));
        assertTrue(Files.readString(classpath).contains("LIBRARY_MODULE/b"));
    }

    /**
     * Selects the row in the first table of the view's shell, then presses Quick Fix..., which
     * acts on the selected marker.
     */
    private static void quickFix(final Problems view, final int row) {
        Gui.all(view.getShell(), Table.class).get(0).select(row);
        Gui.click(Gui.button(view.getShell(), "Quick Fix..."));
    }

    /**
     * Answers the next dialogs in turn: a number chooses that item of the dialog's list and presses
     * OK, a text presses that button.
     *
     * @return The items of the first list answered.
     */
    private static List<String> answers(final Object... steps) {
        // Shared by every step, so that the first list answered can fill it.
        final List<String> items = new ArrayList<String>();
        answer(items, steps, 0);
        return items;
    }

    /**
     * Queues a handler for the dialog of step next. Inside it, the handler for step next + 1 is
     * queued before this dialog's button is clicked, so a dialog opened by that click already has
     * its answer waiting.
     */
    private static void answer(final List<String> items, final Object[] steps, final int next) {
        // An Integer step chooses from the list and then presses OK; a String step presses the
        // button of that text and leaves the list alone.
        final String button = steps[next] instanceof String ? (String) steps[next] : "OK";
        Gui.next(button, s -> {
            if (next + 1 < steps.length) {
                answer(items, steps, next + 1);
            }
            if (steps[next] instanceof Integer) {
                final org.eclipse.swt.widgets.List list = Gui.all(s, org.eclipse.swt.widgets.List.class).get(0);
                // Only the first dialog answered fills items, so answers(0, 0) returns the fix
                // labels and not the EAR names.
                if (items.isEmpty()) {
                    items.addAll(Arrays.asList(list.getItems()));
                }
                list.select((Integer) steps[next]);
                // SWT's select sends no event, so a Selection is sent by hand to let the dialog
                // see the choice before the button is clicked.
                list.notifyListeners(SWT.Selection, null);
            }
            Gui.click(Gui.button(s, button));
        });
    }

}
