/*
 * Prepares real domains for tests that run a server. It runs the home's configuration script,
 * moves the domain's listen port to one that was free, and writes the matching runtime and server
 * into the workspace files through Fixture, which must happen before the workbench starts. It also
 * runs Java tools against weblogic.jar and returns their exit codes, and waitFor pumps UI events
 * while a condition is polled.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Display;

/** A workspace with a server on a stand-in domain of a free port; waiting, tools. */
public final class WlsFixture {

    /**
     * The path is made absolute because it is written into workspace files and used to build
     * commands for other processes.
     */
    public static final File HOME = new File("target/weblogic-home").getAbsoluteFile();

    private WlsFixture() {
    }

    /**
     * Before the workbench starts: the domain &lt;tmp&gt;/&lt;name&gt; made by the configuration
     * tool, on a free port, and in the workspace the runtime "wls" and the server &lt;name&gt; on it.
     */
    public static File server(final File ws, final File tmp, final String name) throws Exception {
        final File domain = new File(tmp, name);
        final File props = new File(tmp, name + ".properties");
        // The properties file gives the silent configuration script the domain.path at which to
        // create the domain.
        Files.writeString(props.toPath(), "domain.path=" + domain + "\n");
        assertTrue(run(new File(HOME, "common/bin/config.sh").getPath(), "-silent_script=" + props) == 0);
        final File config = new File(domain, "config/config.xml");
        // A ServerSocket on port 0 is given a free port; it is closed when the block ends so that
        // the domain's server can bind that port. Every element whose text is exactly 7001 gets
        // the new number.
        try (ServerSocket s = new ServerSocket(0)) {
            Files.writeString(config.toPath(), Files.readString(config.toPath()).replace(">7001<", ">" + s.getLocalPort() + "<"));
        }
        Fixture.runtimes(ws, Fixture.runtime("wls", "100", HOME));
        // The server has id "s" and the given name, and it runs on runtime "wls" with its
        // domain-path pointing at the new domain.
        Fixture.servers(ws, Fixture.server("s", name, "100", "wls", "domain-path=\"" + domain + "\""));
        return domain;
    }

    /** Runs a tool of weblogic.jar, e.g. weblogic.Deployer, and returns its exit code. */
    public static int tool(final String... args) throws Exception {
        // The command is java from the running JVM, then -cp weblogic.jar, then args. For example,
        // tool("weblogic.Deployer", "-listapps") runs <java.home>/bin/java -cp
        // <HOME>/server/lib/weblogic.jar weblogic.Deployer -listapps.
        final String[] command = new String[args.length + 3];
        System.arraycopy(new String[] {System.getProperty("java.home") + "/bin/java", "-cp", HOME + "/server/lib/weblogic.jar"}, 0, command, 0, 3);
        System.arraycopy(args, 0, command, 3, args.length);
        return run(command);
    }

    private static int run(final String... command) throws Exception {
        // stderr is merged into stdout. Reading all output to the end before waitFor keeps the
        // child from blocking on a full pipe, and the output is echoed into the test log.
        final Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        System.out.print(new String(p.getInputStream().readAllBytes()));
        return p.waitFor();
    }

    /** Runs the events until the condition holds, at most 60 seconds. */
    public static void waitFor(final BooleanSupplier condition) {
        final Display display = Display.getDefault();
        // The condition is checked before each round, and the assertion fails the test with "timed
        // out" after 60000 ms.
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); ) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            if (!display.readAndDispatch()) {
                // With no event waiting, the empty 50 ms timer makes sleep wake up, so the
                // condition and the deadline are checked again even when nothing else happens on
                // the display.
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
    }

}
