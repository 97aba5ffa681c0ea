/*
 * Checks the server editor's status section. It verifies the label and link texts read from the
 * domain and the start script's Edit link. It also checks that the console link is enabled only
 * while the server runs, and the message shown once the domain directory is gone. Shells are found
 * by title across the display, since the script editor and the console open outside the editor's
 * shell.
 */
package com.bea.workshop.wls.ui.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.bea.workshop.common.util.fileio.FileUtil;
import com.bea.workshop.wls.core.server.ServerInfo;

import host.Gui;
import host.ServerEditor;
import host.WlsFixture;
import host.Workbench;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.wst.server.core.IServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerStatusEditorSectionTest {

    @Test
    void showsTheDomainTheConsoleWhileStartedAndTheValidationMessage(@TempDir final File ws, @TempDir final File tmp) throws Exception {
        final File domain = WlsFixture.server(ws, tmp, "wls");
        final int port = ServerInfo.read(domain).getPortNumber();
        final Workbench workbench = Workbench.start(ws);
        final Shell shell = workbench.open("open-server", "wls").getShell();
        // The bars come from texts; every expected value sits next to its label, and port is the
        // domain's own port number.
        assertTrue(texts(shell).contains("|" + WlsFixture.HOME + "|Domain directory:|" + domain + "|Start script:|" + domain
            + "/startWebLogic.sh|Edit|Domain name:|wls|Server name:|AdminServer|Port:|" + port + "|HTTPS port:|7002|Host:|localhost (local)|"
            + "Configuration version:|10.0.0.0|"), texts(shell));

        Gui.activate(link(shell, "Edit"));
        // Edit puts a link named wls.startWebLogic.sh into the Servers project and opens it in a
        // shell of that name.
        assertTrue(Files.readString(new File(ws, "Servers/.project").toPath()).contains("<name>wls.startWebLogic.sh</name>"));
        assertTrue(shell("wls.startWebLogic.sh").isVisible());
        Gui.click(Gui.button(shell("wls.startWebLogic.sh"), "Save"));

        // The console link is found by its empty text.
        final Hyperlink console = link(shell, "");
        try {
            assertFalse(console.isEnabled());
            assertEquals(IServer.STATE_STARTED, ServerEditor.startOrStop(true, "wls"));
            // The link becomes enabled only once the server is started; activating it opens the
            // console shell, whose first text must report the server as RUNNING.
            WlsFixture.waitFor(console::isEnabled);
            Gui.activate(console);
            assertTrue(Gui.all(shell("WebLogic Server Administration Console [wls]"), Text.class).get(0).getText().contains("Server AdminServer is RUNNING."));
        } finally {
            assertEquals(IServer.STATE_STOPPED, ServerEditor.startOrStop(false, "wls"));
        }
        // After the stop, the link is disabled again.
        WlsFixture.waitFor(() -> !console.isEnabled());

        FileUtil.delete(domain);
        // A freshly opened editor shows the missing-directory message instead of the domain
        // details.
        assertTrue(texts(workbench.open("open-server", "wls").getShell()).contains("|The domain directory " + domain + " does not exist.|"));
    }

    /** @return The texts of the labels and links, each between bars. */
    private static String texts(final Shell shell) {
        // Every control takes a slot, so a control that is neither a label nor a link leaves an
        // empty slot between two bars; the expected strings are runs of adjacent labels and links.
        return Gui.all(shell, Control.class).stream()
            .map(c -> c instanceof Label ? ((Label) c).getText() : c instanceof Hyperlink ? ((Hyperlink) c).getText() : "")
            .collect(Collectors.joining("|"));
    }

    private static Hyperlink link(final Shell shell, final String text) {
        // Takes the first link whose text matches exactly; get throws when there is none.
        return Gui.all(shell, Hyperlink.class).stream().filter(l -> l.getText().equals(text)).findFirst().get();
    }

    private static Shell shell(final String title) {
        // Looks through every shell of the default display for that exact title; get throws when
        // there is none.
        return Stream.of(Display.getDefault().getShells()).filter(s -> s.getText().equals(title)).findFirst().get();
    }

}
