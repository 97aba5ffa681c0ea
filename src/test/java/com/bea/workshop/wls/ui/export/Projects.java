package com.bea.workshop.wls.ui.export;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Makes the projects of the export tests in a workspace directory.
 */
final class Projects {

    private Projects() {
    }

    /**
     * A project with its facets file (runtime "wls10" with "targeted"), its component file mapping
     * the content folder to "/" plus the module elements, and its .project naming the others.
     *
     * @return The content folder.
     */
    static File project(final File ws, final String name, final String content, final boolean targeted, final String facets,
        final String modules, final String... refs) throws IOException {
        final File settings = new File(ws, name + "/.settings");
        settings.mkdirs();
        Files.writeString(new File(ws, name + "/.project").toPath(), "<projectDescription><name>" + name + "</name><projects>"
            + (refs.length == 0 ? "" : "<project>" + String.join("</project><project>", refs) + "</project>") + "</projects></projectDescription>");
        Files.writeString(new File(settings, "org.eclipse.wst.common.project.facet.core.xml").toPath(), "<faceted-project>"
            + (targeted ? "<runtime name=\"wls10\"/>" : "") + facets + "</faceted-project>");
        Files.writeString(new File(settings, "org.eclipse.wst.common.component").toPath(), "<project-modules><wb-module deploy-name=\""
            + name + "\"><wb-resource deploy-path=\"/\" source-path=\"/" + content + "\"/>" + modules + "</wb-module></project-modules>");
        final File dir = new File(ws, name + "/" + content);
        dir.mkdirs();
        return dir;
    }

    /**
     * Registers the runtime "wls10" on the stand-in WebLogic home that the build lays out.
     */
    static void runtime(final File ws) throws IOException {
        final File file = new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core/runtimes.xml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "<runtimes><runtime id=\"wls10\" name=\"wls10\" runtime-type-id=\"com.bea.wlw.runtime100\" location=\""
            + new File("target/weblogic-home").getAbsolutePath() + "\"/></runtimes>");
    }

    static List<String> entries(final File archive) throws IOException {
        final List<String> names = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(archive)) {
            zip.stream().filter(e -> !e.isDirectory()).forEach(e -> names.add(e.getName()));
        }
        names.sort(null);
        return names;
    }

    /**
     * @return The files of an archive inside the archive.
     */
    static List<String> entries(final File archive, final String nested) throws IOException {
        final List<String> names = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(archive); ZipInputStream in = new ZipInputStream(zip.getInputStream(zip.getEntry(nested)))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (!e.isDirectory()) {
                    names.add(e.getName());
                }
            }
        }
        return names;
    }

}
