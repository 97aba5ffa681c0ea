/*
 * Edits the launch configuration of server one across the tab group and checks validation, what
 * Apply and Revert write to one.launch, and the attach mode that disables the local controls.
 * Reopening must show the saved values. Finally the server is started: its debug.sh echoes
 * GREETING and JAVA_OPTIONS into the log, so the environment and debug settings can be checked.
 * Two servers, one and two, are written into servers.xml, each pointing at its own domain.
 */
package com.bea.workshop.wls.ui.server.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import host.Fixture;
import host.Gui;
import host.WlsFixture;
import host.Workbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeblogicLaunchConfigurationTabGroupTest {

    @Test
    void tabsEditTheServersLaunchConfigurationAndTheStartUsesIt(@TempDir final File ws, @TempDir final File tmp) throws Exception {
        final File one = WlsFixture.server(ws, tmp, "one");
        final File two = WlsFixture.server(ws, tmp, "two");
        Fixture.servers(ws, Fixture.server("1", "one", "100", "wls", "domain-path=\"" + one + "\""),
            Fixture.server("s", "two", "100", "wls", "domain-path=\"" + two + "\""));
        // The script prints the GREETING variable followed directly by JAVA_OPTIONS and is made
        // executable so the start can run it.
        final File script = new File(one, "debug.sh");
        Files.writeString(script.toPath(), "#!/bin/sh\necho \"GREETING=$GREETING$JAVA_OPTIONS\"\n");
        script.setExecutable(true);
        Shell shell = Workbench.start(ws).open("launch-config", "one").getShell();
        final Combo server = Gui.all(shell, Combo.class).get(0);
        final Combo scripts = Gui.all(shell, Combo.class).get(1);
        // The server combo lists both servers, with one selected as the opened configuration.
        assertArrayEquals(new String[] {"one", "two"}, server.getItems());
        assertTrue(labels(shell).containsAll(List.of("Domain directory: " + one, "Runtime: wls", "WebLogic home: " + WlsFixture.HOME)));
        // select sends no event, so Selection is sent by hand; choosing two shows its domain, and
        // one is chosen again before editing.
        server.select(1);
        server.notifyListeners(SWT.Selection, new Event());
        assertTrue(labels(shell).contains("Domain directory: " + two));
        server.select(0);
        server.notifyListeners(SWT.Selection, new Event());
        // The script combo lists the scripts in one's domain, including the debug.sh written
        // above.
        assertTrue(List.of(scripts.getItems()).containsAll(List.of("startWebLogic.sh", "debug.sh")));
        scripts.setText("debug.sh");
        final Text port = Gui.all(shell, Text.class).get(0);
        port.setText("0");
        // 0 lies outside 1 to 65535, so the error label shows and Apply is disabled until a valid
        // port is typed.
        assertTrue(labels(shell).contains("The debug port \"0\" is not a port number (1 to 65535)."));
        assertFalse(Gui.button(shell, "Apply").isEnabled());
        port.setText("8787");
        Gui.click(Gui.button(shell, "Run the server with debugging enabled"));
        final TabFolder folder = Gui.all(shell, TabFolder.class).get(0);
        // Tab index 2 holds the environment text, the fourth Text of the shell, to which a
        // GREETING line is appended.
        folder.setSelection(2);
        folder.notifyListeners(SWT.Selection, new Event());
        final Text env = Gui.all(shell, Text.class).get(3);
        env.setText(env.getText() + "GREETING=hello\n");
        Gui.click(Gui.button(shell, "Apply"));
        final File saved = new File(ws, ".metadata/.plugins/org.eclipse.debug.core/.launches/one.launch");
        assertTrue(Files.readString(saved.toPath()).contains("<mapEntry key=\"GREETING\" value=\"hello\"/>"));

        folder.setSelection(0);
        folder.notifyListeners(SWT.Selection, new Event());
        Gui.click(Gui.button(shell, "Attach To Remote Weblogic Server"));
        // In attach mode the server, script and debug port controls are all disabled.
        assertFalse(server.isEnabled() || scripts.isEnabled() || port.isEnabled());
        final Text remotePort = Gui.all(shell, Text.class).get(2);
        remotePort.setText("");
        remotePort.setText("8454");
        Gui.click(Gui.button(shell, "Apply"));
        final String attach = Files.readString(saved.toPath());
        // The attach settings are saved in the launch file as the attachDebug flag, the host
        // localhost and the port 8454.
        assertTrue(attach.contains("\"attachDebug\" value=\"true\"") && attach.contains("<mapEntry key=\"hostname\" value=\"localhost\"/>")
            && attach.contains("<mapEntry key=\"port\" value=\"8454\"/>"), attach);
        // Attach is turned off and applied, then on again; Revert goes back to the applied state,
        // so the button ends unchecked.
        Gui.click(Gui.button(shell, "Attach To Remote Weblogic Server"));
        Gui.click(Gui.button(shell, "Apply"));
        Gui.click(Gui.button(shell, "Attach To Remote Weblogic Server"));
        Gui.click(Gui.button(shell, "Revert"));
        assertFalse(Gui.button(shell, "Attach To Remote Weblogic Server").getSelection());
        shell.close();

        shell = Workbench.getInstance().open("launch-config", "one").getShell();
        // Reopening shows server one, script debug.sh, port 8787 and debugging on, all taken from
        // the saved launch.
        assertEquals(List.of("one", "debug.sh", "8787", true), List.of(Gui.all(shell, Combo.class).get(0).getText(),
            Gui.all(shell, Combo.class).get(1).getText(), Gui.all(shell, Text.class).get(0).getText(),
            Gui.button(shell, "Run the server with debugging enabled").getSelection()));
        shell.close();
        final IServer started = ServerCore.getServers()[0];
        // Waits for the server to be stopped before the start, then waits again until the script
        // exits and the server is stopped.
        WlsFixture.waitFor(() -> started.getServerState() == IServer.STATE_STOPPED);
        started.start("run", null);
        WlsFixture.waitFor(() -> started.getServerState() == IServer.STATE_STOPPED);
        // The log shows GREETING from the environment tab followed by JAVA_OPTIONS, which carry
        // the jdwp agent on the debug port 8787.
        assertTrue(Files.readString(new File(ws, ".metadata/.plugins/com.bea.workshop.wls.core/1.log").toPath())
            .contains("GREETING=hello -agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=8787"));
    }

    private static List<String> labels(final Shell shell) {
        return Gui.all(shell, Label.class).stream().map(Label::getText).collect(Collectors.toList());
    }

}
