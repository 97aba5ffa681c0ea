package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Workspaces of the runtime migration tests.
 */
public final class MigrationFixture {

    private MigrationFixture() {
    }

    /**
     * A project with its .project naming the references, its facets file (none when null) and its
     * component file holding the module elements.
     */
    public static void project(final File ws, final String name, final String facets, final String refs, final String modules)
        throws IOException {
        write(new File(ws, name + "/.project"), "<projectDescription><name>" + name + "</name><projects>" + refs + "</projects></projectDescription>");
        if (facets != null) {
            write(facets(ws, name), "<faceted-project>" + facets + "</faceted-project>");
        }
        write(new File(ws, name + "/.settings/org.eclipse.wst.common.component"), "<project-modules><wb-module deploy-name=\"" + name + "\">"
            + modules + "</wb-module></project-modules>");
    }

    public static File facets(final File ws, final String name) {
        return new File(ws, name + "/.settings/org.eclipse.wst.common.project.facet.core.xml");
    }

    /**
     * The runtimes wls92 (9.2), wls10 and wls10b (10.0), the servers srv92, srv10 (with the module
     * Old) and srv10b on them; the projects in the names are closed.
     */
    public static void hostState(final File ws, final String... closed) throws IOException {
        final File dir = new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core");
        write(new File(dir, "runtimes.xml"), "<runtimes>" + runtime("wls92", "92") + runtime("wls10", "100") + runtime("wls10b", "100") + "</runtimes>");
        write(new File(dir, "servers.xml"), "<servers>" + server("srv92", "92", "wls92", "") + server("srv10", "100", "wls10", "Old")
            + server("srv10b", "100", "wls10b", "") + "</servers>");
        write(new File(ws, ".metadata/.plugins/org.eclipse.core.resources/closed-projects.txt"), String.join("\n", closed));
    }

    private static String runtime(final String name, final String version) {
        return "<runtime id=\"" + name + "\" name=\"" + name + "\" runtime-type-id=\"com.bea.wlw.runtime" + version + "\"/>";
    }

    private static String server(final String name, final String version, final String runtime, final String modules) {
        return "<server id=\"" + name + "\" name=\"" + name + "\" server-type=\"com.bea.wlw.server" + version + "\" runtime-id=\"" + runtime
            + "\" modules=\"" + modules + "\"/>";
    }

    public static void write(final File file, final String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

}
