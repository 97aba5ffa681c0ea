/*
 * Stand-in for WebLogic Server: the domain configuration tool (common/bin/config.sh). It asks
 * nothing: without a silent script it creates the next free base_domain of the install. A domain
 * is config/config.xml and startWebLogic.sh; the install's domain-registry.xml lists the domains.
 */
package weblogic;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public final class Config {

    private Config() {
    }

    /**
     * Arguments: <code>-silent_script=&lt;file&gt;</code>, a properties file with
     * <code>domain.path</code> and, optionally, <code>domain.version</code>.
     */
    public static void main(final String[] args) throws Exception {
        final File home = new File(System.getProperty("weblogic.home"));
        final Properties script = new Properties();
        for (String arg : args) {
            // Only the -silent_script argument is read, and as a Java properties file with
            // domain.path and domain.version, whereas the WebLogic configuration wizard expects
            // -mode=silent and a silent script of commands such as read template and write domain
            // to; other arguments are ignored here.
            if (arg.startsWith("-silent_script=")) {
                try (InputStream in = new FileInputStream(arg.substring("-silent_script=".length()))) {
                    script.load(in);
                }
            }
        }
        File dir = script.containsKey("domain.path") ? new File(script.getProperty("domain.path")).getAbsoluteFile() : null;
        for (int n = 1; dir == null || !script.containsKey("domain.path") && dir.exists(); n++) {
            dir = new File(home, "user_projects/domains/base_domain" + (n == 1 ? "" : String.valueOf(n)));
        }
        final String[] content = dir.list();
        if (content != null && content.length > 0) {
            System.err.println("The domain directory " + dir + " is not empty.");
            System.exit(1);
        }
        new File(dir, "config").mkdirs();
        write(new File(dir, "config/config.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<domain>\n"
            + "  <name>" + dir.getName() + "</name>\n"
            + "  <domain-version>" + script.getProperty("domain.version", Upgrade.version(home)) + "</domain-version>\n"
            + "  <server>\n    <name>AdminServer</name>\n    <listen-address></listen-address>\n"
            + "    <listen-port>7001</listen-port>\n    <ssl><enabled>true</enabled><listen-port>7002</listen-port></ssl>\n"
            + "  </server>\n  <admin-server-name>AdminServer</admin-server-name>\n</domain>\n");
        final File start = new File(dir, "startWebLogic.sh");
        write(start, "#!/bin/sh\n# Starts the administration server of this domain.\n"
            + "DOMAIN_HOME=\"$(cd \"$(dirname \"$0\")\" && pwd)\"\nWL_HOME=\"" + home.getAbsolutePath() + "\"\n"
            + ". \"$WL_HOME/common/bin/commEnv.sh\"\n"
            + "exec \"$JAVA_HOME/bin/java\" $JAVA_OPTIONS -cp \"$WEBLOGIC_CLASSPATH\" -Dweblogic.home=\"$WL_HOME\" "
            + "weblogic.Server \"$DOMAIN_HOME\"\n");
        start.setExecutable(true);
        final File registry = new File(home, "domain-registry.xml");
        final String entries = registry.isFile() ? read(registry).replace("</domain-registry>\n", "") : "<domain-registry>\n";
        write(registry, entries + "  <domain location=\"" + dir.getPath().replace("&", "&amp;").replace("\"", "&quot;")
            + "\"/>\n</domain-registry>\n");
        System.out.println("Created domain " + dir.getPath());
    }

    static String read(final File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void write(final File file, final String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

}
