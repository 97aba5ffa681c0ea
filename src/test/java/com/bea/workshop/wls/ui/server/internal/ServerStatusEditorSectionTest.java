package com.bea.workshop.wls.ui.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import host.Gui;
import host.ServerEditor;
import host.WlsFixture;
import host.Workbench;

import org.eclipse.jface.window.Window;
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
        final String port = Files.readString(new File(domain, "config/config.xml").toPath()).replaceAll("(?s).*?<listen-port>(\\d+)<.*", "$1");
        final Workbench workbench = Workbench.start(ws);
        final Shell shell = workbench.open("open-server", "wls").getShell();
        final List<Hyperlink> links = Gui.all(shell, Hyperlink.class);
        final String all = Gui.all(shell, Control.class).stream()
            .map(c -> c instanceof Label ? ((Label) c).getText() : c instanceof Hyperlink ? ((Hyperlink) c).getText() : "")
            .collect(Collectors.joining("|"));
        assertTrue(all.contains("|" + WlsFixture.HOME + "|Domain directory:|" + domain + "|Start script:|" + domain + "/startWebLogic.sh|Edit|"
            + "Domain name:|wls|Server name:|AdminServer|Port:|" + port + "|HTTPS port:|7002|Host:|localhost (local)|Configuration version:|10.0.0.0|"), all);

        WlsFixture.activate(link(links, "Edit"));
        assertTrue(Files.readString(new File(ws, "Servers/.project").toPath()).contains("<name>wls.startWebLogic.sh</name>"));
        assertTrue(Stream.of(Display.getDefault().getShells()).anyMatch(s -> s.getText().equals("wls.startWebLogic.sh")));

        final Hyperlink console = link(links, "");
        try {
            assertFalse(console.isEnabled());
            assertEquals(IServer.STATE_STARTED, ServerEditor.startOrStop(true, "wls"));
            WlsFixture.waitFor(console::isEnabled);
            WlsFixture.activate(console);
            final Shell browser = Stream.of(Display.getDefault().getShells())
                .filter(s -> s.getText().equals("WebLogic Server Administration Console [wls]")).findFirst().get();
            assertTrue(Gui.all(browser, Text.class).get(0).getText().contains("Server AdminServer is RUNNING."));
        } finally {
            assertEquals(IServer.STATE_STOPPED, ServerEditor.startOrStop(false, "wls"));
        }
        WlsFixture.waitFor(() -> !console.isEnabled());

        try (Stream<java.nio.file.Path> files = Files.walk(domain.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        final Window second = workbench.open("open-server", "wls");
        assertTrue(Gui.all(second.getShell(), Label.class).stream()
            .anyMatch(l -> l.getText().equals("The domain directory " + domain + " does not exist.")));
    }

    private static Hyperlink link(final List<Hyperlink> links, final String text) {
        return links.stream().filter(l -> l.getText().equals(text)).findFirst().get();
    }

}
