/*
 * Stand-in for WebLogic Server: the domain upgrade tool (common/bin/upgrade.sh). It sets the
 * domain-version of the domain's config/config.xml to the install's version (version.txt).
 */
package weblogic;

import java.io.File;

public final class Upgrade {

    private Upgrade() {
    }

    /**
     * Argument: the domain directory.
     */
    public static void main(final String[] args) throws Exception {
        final File home = new File(System.getProperty("weblogic.home"));
        final File config = new File(args.length > 0 ? args[0] : "", "config/config.xml").getAbsoluteFile();
        if (!config.isFile()) {
            System.err.println(config.getParentFile().getParent() + " is not a WebLogic domain: it has no config/config.xml.");
            System.exit(1);
        }
        final String xml = Config.read(config);
        final String to = version(home);
        // Only the domain-version text is rewritten, unlike the WebLogic upgrade, which also
        // reconfigures the domain's files.
        Config.write(config, xml.replaceFirst("<domain-version>[^<]*</domain-version>", "<domain-version>" + to + "</domain-version>"));
        System.out.println("Upgraded domain " + config.getParentFile().getParent() + " to " + to);
    }

    static String version(final File home) throws Exception {
        return Config.read(new File(home, "version.txt")).trim();
    }

}
