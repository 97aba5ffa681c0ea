/*
 * Stand-in for WebLogic Server: the domain configuration tool (common/bin/config.sh). It asks
 * nothing: without a silent script it creates the next free base_domain of the install.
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
            if (arg.startsWith("-silent_script=")) {
                try (InputStream in = new FileInputStream(arg.substring("-silent_script=".length()))) {
                    script.load(in);
                }
            }
        }
        File dir = null;
        if (script.getProperty("domain.path") != null) {
            dir = new File(script.getProperty("domain.path")).getAbsoluteFile();
        } else {
            for (int n = 1; dir == null || dir.exists(); n++) {
                dir = new File(home, "user_projects/domains/base_domain" + (n == 1 ? "" : String.valueOf(n)));
            }
        }
        final String[] content = dir.list();
        if (content != null && content.length > 0) {
            System.err.println("The domain directory " + dir + " is not empty.");
            System.exit(1);
        }
        final DomainConfig config = new DomainConfig();
        config.name = dir.getName();
        config.version = script.getProperty("domain.version", DomainConfig.installVersion(home));
        config.write(dir);
        final File start = new File(dir, "startWebLogic.sh");
        Files.write(start.toPath(), ("#!/bin/sh\n"
            + "# Starts the administration server of this domain.\n"
            + "DOMAIN_HOME=\"$(cd \"$(dirname \"$0\")\" && pwd)\"\n"
            + "WL_HOME=\"" + home.getAbsolutePath() + "\"\n"
            + ". \"$WL_HOME/common/bin/commEnv.sh\"\n"
            + "exec \"$JAVA_HOME/bin/java\" $JAVA_OPTIONS -cp \"$WEBLOGIC_CLASSPATH\" -Dweblogic.home=\"$WL_HOME\" "
            + "weblogic.Server \"$DOMAIN_HOME\"\n").getBytes(StandardCharsets.UTF_8));
        start.setExecutable(true);
        DomainConfig.register(home, dir);
        System.out.println("Created domain " + dir.getPath());
    }

}
