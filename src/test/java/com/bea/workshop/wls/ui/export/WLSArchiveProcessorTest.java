/*
 * Checks the processor that explodes an exported WAR and the archives of its projects into temp
 * folders, copies project content into them and repacks on close. The workspace has Web with a
 * loose file and an extra folder, and Util, whose jar sits inside the WAR. temp0 is created in
 * advance to show that folders already in use are skipped. After getTempLocationFor and the
 * copies, close must rebuild the WAR and the nested Util.jar and remove its own temp folders. A
 * missing archive is logged and not exploded, and copies then report OK without doing anything.
 */
package com.bea.workshop.wls.ui.export;

import static com.bea.workshop.wls.ui.export.Archives.entries;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.Workbench;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jst.j2ee.internal.web.archive.operations.WebComponentExportDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WLSArchiveProcessorTest {

    @Test
    void explodesTheArchiveAndItsProjectsArchivesCopiesIntoThemAndRepacks(@TempDir final File ws, @TempDir final File out)
        throws Exception {
        // a.txt is written at the project root, beside WebContent, not inside it, and is later
        // copied by its project-relative path.
        Files.writeString(new File(project(ws, "Web", "WebContent", "", ""), "../a.txt").toPath(), "a");
        new File(ws, "Web/extra").mkdirs();
        Files.writeString(new File(ws, "Web/extra/e.txt").toPath(), "e");
        project(ws, "Util", "bin", "", "");
        final File war = new File(out, "Web.war");
        // Util.jar bears the Util project's name, so it is the nested archive matched to that
        // project; other.jar matches no project.
        try (OutputStream file = new FileOutputStream(war); ZipOutputStream zip = new ZipOutputStream(file)) {
            put(zip, "index.jsp", "i".getBytes());
            put(zip, "WEB-INF/lib/Util.jar", jar("u.txt"));
            put(zip, "WEB-INF/lib/other.jar", jar("o.txt"));
        }
        Workbench.start(ws);
        final File temp = new File(ws, ".metadata/.plugins/com.bea.wlw.export.archive");
        // temp0 exists before the processor starts, so it must be skipped: the processor's folders
        // become temp1 and temp2, and temp0 must still be there after close.
        new File(temp, "temp0").mkdirs();
        final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        final IProject web = root.getProject("Web");
        final IProject util = root.getProject("Util");
        // The processor explodes the archives during processor's initialize call, before the
        // assertions below.
        final WLSArchiveProcessor processor = processor(war);

        // a free temp folder for each archive of a project, the exported one for the exported project
        assertNull(processor.getTempLocationFor(null));
        final String webDir = processor.getTempLocationFor(web);
        // The exported project Web gets the first free folder, temp1, and the returned path ends
        // with a separator.
        assertEquals(temp.getPath() + "/temp1/", webDir);
        assertEquals(temp.getPath() + "/temp2/", processor.getTempLocationFor(util));
        assertTrue(new File(webDir, "WEB-INF/lib/Util.jar").isFile());
        // Util's folder holds the contents of the nested Util.jar, while the jar file itself also
        // stays inside Web's exploded WAR.
        assertTrue(new File(temp, "temp2/u.txt").isFile());
        // A project with no archive in this export gets null.
        assertNull(processor.getTempLocationFor(root.getProject("other")));

        // copies of a project's folder or file to a path in its own or another project's archive:
        // without a path, the folder's content goes to the root
        assertTrue(processor.copy(web, "extra").isOK());
        // The destination may use backslashes and a trailing separator, and e.txt ends up as
        // WEB-INF/extra/e.txt.
        assertTrue(processor.copy(web, "extra", "WEB-INF\\extra\\").isOK());
        // A file can go into another project's archive, and a leading slash still means that
        // archive's root.
        assertTrue(processor.copy(web, "a.txt", util, "/META-INF/a.txt").isOK());
        // Plain file-system paths work too, and the trailing slash does not turn a.txt into a
        // folder: Util.jar ends up with lib/a.txt.
        assertTrue(processor.copy(new File(ws, "Web/a.txt").getPath(), temp.getPath() + "/temp2/lib/a.txt/").isOK());
        // temp10 is not one of this export's exploded folders, so the copy fails with an error
        // status.
        final IStatus outside = processor.copy(new File(ws, "Web/a.txt").getPath(), temp.getPath() + "/temp10/x");
        assertEquals(IStatus.ERROR, outside.getSeverity());
        assertEquals("The destination " + temp.getPath() + "/temp10/x is not inside an exploded archive of this export.",
            outside.getMessage());

        processor.close();
        // The WAR is rebuilt with the copied files, and the names come sorted, so "WEB-INF/..."
        // comes before "e.txt" because 'W' (87) is below 'e' (101).
        assertEquals(List.of("WEB-INF/extra/e.txt", "WEB-INF/lib/Util.jar", "WEB-INF/lib/other.jar", "e.txt", "index.jsp"), entries(war));
        // The nested list is sorted here because entries for a nested archive keeps stored order.
        assertEquals(List.of("META-INF/a.txt", "lib/a.txt", "u.txt"), entries(war, "WEB-INF/lib/Util.jar").stream().sorted().toList());
        // Closing removed temp1 and temp2 and left the folder that was already there.
        assertEquals(List.of("temp0"), List.of(temp.list()));

        // an archive that is not there is not exploded, and the log tells it
        final WLSArchiveProcessor missing = processor(new File(out, "none.war"));
        assertNull(missing.getTempLocationFor(web));
        // Initializing with a missing archive writes this message to the workspace log rather than
        // failing.
        assertTrue(Files.readString(new File(ws, ".metadata/.log").toPath()).contains("The exported archive " + out + "/none.war does not exist."));
        // With nothing exploded, a copy still reports OK.
        assertTrue(missing.copy(web, "a.txt").isOK());
    }

    /**
     * Sets up a web component export data model for project Web and the given destination, and
     * calls initialize before returning the processor.
     */
    private static WLSArchiveProcessor processor(final File archive) {
        final IDataModel model = DataModelFactory.createDataModel(new WebComponentExportDataModelProvider());
        model.setProperty("IJ2EEComponentExportDataModelProperties.PROJECT_NAME", "Web");
        model.setProperty("IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION", archive.getPath());
        final WLSArchiveProcessor processor = new WLSArchiveProcessor(model);
        processor.initialize();
        return processor;
    }

    /**
     * Builds an in-memory jar with one entry whose name is also its content.
     */
    private static byte[] jar(final String file) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, file, file.getBytes());
        }
        return bytes.toByteArray();
    }

    /**
     * Writes one complete zip entry; closing the entry before the next putNextEntry ends its data.
     */
    private static void put(final ZipOutputStream zip, final String name, final byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

}
