/*
 * Writes workspace metadata and domain folders as plain files, before the workbench reads them, by
 * joining strings into XML. The methods runtime, server and installed only return element text,
 * and callers pass that text into runtimes, servers and project to be written. Values are inserted
 * without escaping, so callers must pass text free of quotes and angle brackets. Every writer goes
 * through write, which creates the parent folders and replaces any file already there.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes the workspaces of the tests as the host keeps them (projects with their facets and
 * module files, runtimes, servers, closed projects, markers) and WebLogic domains.
 */
public final class Fixture {

    private Fixture() {
    }

    /**
     * A project: its .project naming the referenced projects, its facets file holding the facets'
     * elements (none when null), and its component file holding the content folder mapped to "/"
     * (none when null) and the module elements.
     *
     * @return The content folder (without one, the project's), made.
     */
    public static File project(final File ws, final String name, final String content, final String facets, final String modules,
        final String... refs) throws IOException {
        // Each referenced project name becomes one project element; with no refs the projects
        // element stays empty.
        String projects = "";
        for (String ref : refs) {
            projects += "<project>" + ref + "</project>";
        }
        write(new File(ws, name + "/.project"), "<projectDescription><name>" + name + "</name><projects>" + projects + "</projects></projectDescription>");
        if (facets != null) {
            write(facets(ws, name), "<faceted-project>" + facets + "</faceted-project>");
        }
        // The component file is always written, even when facets is null. modules must not be
        // null, because string concatenation would write the text "null" into it. For example,
        // content "WebContent" maps source-path "/WebContent" to "/".
        write(new File(ws, name + "/.settings/org.eclipse.wst.common.component"), "<project-modules><wb-module deploy-name=\"" + name + "\">"
            + (content == null ? "" : "<wb-resource deploy-path=\"/\" source-path=\"/" + content + "\"/>") + modules + "</wb-module></project-modules>");
        // With content "WebContent" and name "Web" this returns ws/Web/WebContent; with null
        // content it returns ws/Web.
        final File dir = new File(ws, content == null ? name : name + "/" + content);
        dir.mkdirs();
        return dir;
    }

    /** @return The elements of the installed facets, each given as "id version". */
    public static String installed(final String... facets) {
        String xml = "";
        for (String f : facets) {
            // Every space becomes the attribute split, so "jst.web 2.5" gives facet="jst.web"
            // version="2.5". Each argument must therefore hold exactly one space.
            xml += "<installed facet=\"" + f.replace(" ", "\" version=\"") + "\"/>";
        }
        return xml;
    }

    /**
     * The path that project writes to, also available to tests that read or change the facets file
     * later.
     */
    public static File facets(final File ws, final String name) {
        return new File(ws, name + "/.settings/org.eclipse.wst.common.project.facet.core.xml");
    }

    /** Writes the runtimes file holding the runtime elements. */
    public static void runtimes(final File ws, final String... runtimes) throws IOException {
        // With no runtimes the file holds an empty runtimes element.
        write(new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core/runtimes.xml"), "<runtimes>" + String.join("", runtimes) + "</runtimes>");
    }

    /**
     * @return A runtime, of id and name the name, of the WebLogic runtime type of the version
     *         ("92", "100") at the location (none when null).
     */
    public static String runtime(final String name, final String version, final File location) {
        // runtime("wls10", "100", null) gives id and name "wls10", type com.bea.wlw.runtime100 and
        // no location attribute. A location is written through File.toString, so a relative File
        // stays relative.
        return "<runtime id=\"" + name + "\" name=\"" + name + "\" runtime-type-id=\"com.bea.wlw.runtime" + version + "\""
            + (location == null ? "" : " location=\"" + location + "\"") + "/>";
    }

    /** Writes the servers file holding the server elements. */
    public static void servers(final File ws, final String... servers) throws IOException {
        write(new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core/servers.xml"), "<servers>" + String.join("", servers) + "</servers>");
    }

    /**
     * @return A server of the WebLogic server type of the version ("92", "100") on the runtime,
     *         with the other attributes given.
     */
    public static String server(final String id, final String name, final String version, final String runtime, final String attributes) {
        // The attribute text is copied raw after a space, for example modules="Old"; an empty
        // string leaves only a trailing space.
        return "<server id=\"" + id + "\" name=\"" + name + "\" server-type=\"com.bea.wlw.server" + version + "\" runtime-id=\"" + runtime
            + "\" " + attributes + "/>";
    }

    /**
     * The runtimes wls92 (9.2), wls10 and wls10b (10.0), the servers srv92, srv10 (with the module
     * Old) and srv10b on them; the projects in the names are closed.
     */
    public static void migrationState(final File ws, final String... closed) throws IOException {
        runtimes(ws, runtime("wls92", "92", null), runtime("wls10", "100", null), runtime("wls10b", "100", null));
        servers(ws, server("srv92", "srv92", "92", "wls92", "modules=\"\""), server("srv10", "srv10", "100", "wls10", "modules=\"Old\""),
            server("srv10b", "srv10b", "100", "wls10b", "modules=\"\""));
        // Closed project names go one per line; with none the file is empty.
        write(new File(ws, ".metadata/.plugins/org.eclipse.core.resources/closed-projects.txt"), String.join("\n", closed));
    }

    /**
     * Writes the markers file, as the README's problems example does; each marker is given as its
     * type, the path of its resource, then its attributes, "key=value", apart by spaces.
     */
    public static void markers(final File ws, final String... markers) throws IOException {
        String xml = "";
        for (int i = 0; i < markers.length; i++) {
            // Words are split on single spaces, so attribute values cannot hold spaces. Each
            // marker needs at least a type and a resource, or words[1] throws.
            final String[] words = markers[i].split(" ");
            // Marker ids follow the argument order, starting at 1.
            xml += "<marker id=\"" + (i + 1) + "\" type=\"" + words[0] + "\" resource=\"" + words[1] + "\">";
            for (int a = 2; a < words.length; a++) {
                // The key is the text before the first '=', and the value is everything after it,
                // so "message=a=b" gives key "message" and value "a=b". A word without '=' is used
                // whole as both key and value.
                xml += "<attribute key=\"" + words[a].replaceFirst("=.*", "") + "\" value=\"" + words[a].replaceFirst("[^=]*=", "") + "\"/>";
            }
            xml += "</marker>";
        }
        write(new File(ws, ".metadata/.plugins/org.eclipse.core.resources/markers.xml"), "<markers>" + xml + "</markers>");
    }

    /**
     * A domain: the folder with its config/config.xml of the name, the version and the other
     * elements given.
     */
    public static File domain(final File parent, final String name, final String version, final String content) throws IOException {
        final File dir = new File(parent, name);
        write(new File(dir, "config/config.xml"), "<domain><name>" + name + "</name><domain-version>" + version + "</domain-version>"
            + content + "</domain>");
        return dir;
    }

    public static void write(final File file, final String text) throws IOException {
        // Parent folders are created first, and Files.writeString by default truncates and
        // replaces an existing file.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

}
