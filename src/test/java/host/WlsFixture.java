package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.Hyperlink;

/** A workspace with a server on a stand-in domain of a free port; waiting, tools, links. */
public final class WlsFixture {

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
        Files.writeString(props.toPath(), "domain.path=" + domain + "\n");
        assertTrue(run(new File(HOME, "common/bin/config.sh").getPath(), "-silent_script=" + props) == 0);
        final File config = new File(domain, "config/config.xml");
        try (ServerSocket s = new ServerSocket(0)) {
            Files.writeString(config.toPath(), Files.readString(config.toPath()).replace(">7001<", ">" + s.getLocalPort() + "<"));
        }
        final File dir = new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core");
        dir.mkdirs();
        Files.writeString(new File(dir, "runtimes.xml").toPath(),
            "<runtimes><runtime id=\"r\" name=\"wls\" runtime-type-id=\"com.bea.wlw.runtime100\" location=\"" + HOME + "\"/></runtimes>");
        Files.writeString(new File(dir, "servers.xml").toPath(), "<servers><server id=\"s\" name=\"" + name
            + "\" server-type=\"com.bea.wlw.server100\" runtime-id=\"r\" domain-path=\"" + domain + "\"/></servers>");
        return domain;
    }

    /** Runs a tool of weblogic.jar, e.g. weblogic.Deployer, and returns its exit code. */
    public static int tool(final String... args) throws Exception {
        final String[] command = new String[args.length + 3];
        System.arraycopy(new String[] {System.getProperty("java.home") + "/bin/java", "-cp", HOME + "/server/lib/weblogic.jar"}, 0, command, 0, 3);
        System.arraycopy(args, 0, command, 3, args.length);
        return run(command);
    }

    private static int run(final String... command) throws Exception {
        final Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        System.out.print(new String(p.getInputStream().readAllBytes()));
        return p.waitFor();
    }

    /** Runs the events until the condition holds, at most 60 seconds. */
    public static void waitFor(final BooleanSupplier condition) {
        final Display display = Display.getDefault();
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); ) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            if (!display.readAndDispatch()) {
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
    }

    /** Follows the link, as Enter on it does. */
    public static void activate(final Hyperlink link) {
        final Event e = new Event();
        e.character = '\r';
        link.notifyListeners(SWT.KeyDown, e);
        Gui.flush();
    }

}
