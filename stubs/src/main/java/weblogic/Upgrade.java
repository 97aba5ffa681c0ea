/*
 * Stand-in for WebLogic Server: the domain upgrade tool (common/bin/upgrade.sh).
 */
package weblogic;

import java.io.File;

public final class Upgrade {

    private Upgrade() {
    }

    /**
     * Argument: the domain directory, whose version becomes the install's.
     */
    public static void main(final String[] args) throws Exception {
        final File home = new File(System.getProperty("weblogic.home"));
        final File dir = new File(args.length > 0 ? args[0] : "").getAbsoluteFile();
        if (!new File(dir, "config/config.xml").isFile()) {
            System.err.println(dir + " is not a WebLogic domain: it has no config/config.xml.");
            System.exit(1);
        }
        final DomainConfig config = DomainConfig.read(dir);
        final String from = config.version;
        config.version = DomainConfig.installVersion(home);
        config.write(dir);
        System.out.println("Upgraded domain " + dir.getPath() + " from " + from + " to " + config.version);
    }

}
