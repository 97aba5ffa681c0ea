/*
 * Checks that the server state follows a real start attempt and that failures show up. The fixture
 * builds a domain whose start script prints a line and exits with status 3. Starting the server
 * must move it to starting and then back to stopped. The script's output must appear in the
 * console log, and asking for modules must fail because nothing answers at the t3 URL. A second
 * test checks which host names count as this machine.
 */
package com.bea.workshop.wls.core.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.WlsFixture;
import host.Workbench;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeblogicServerBehaviourTest {

    @Test
    void stateFollowsTheServerAndFailuresAreReported(@TempDir final File ws, @TempDir final File tmp) throws Exception {
        final File domain = WlsFixture.server(ws, tmp, "wls");
        Workbench.start(ws);
        final IServer server = ServerCore.getServers()[0];
        // Waiting until the server has settled in stopped before adding the listener keeps startup
        // events out of the recorded list.
        WlsFixture.waitFor(() -> server.getServerState() == IServer.STATE_STOPPED);
        // Listener events may arrive on other threads while the test polls the list size, so a
        // copy-on-write list is used.
        final List<Integer> states = new CopyOnWriteArrayList<Integer>();
        server.addServerListener(e -> states.add(e.getState()));
        // The script fails at once with status 3, so the start attempt ends without a server ever
        // listening.
        Files.writeString(new File(domain, "startWebLogic.sh").toPath(), "#!/bin/sh\necho cannot start\nexit 3\n");
        server.start("run", null);
        // Only these two transitions are expected, so waiting for a size of two gives the whole
        // sequence.
        WlsFixture.waitFor(() -> states.size() == 2);
        assertEquals(List.of(IServer.STATE_STARTING, IServer.STATE_STOPPED), states);
        final WeblogicServerBehaviour behaviour = (WeblogicServerBehaviour) server.loadAdapter(WeblogicServerBehaviour.class, null);
        assertTrue(Files.readString(behaviour.getConsoleLog().toPath()).contains("cannot start"));
        // With no server running, the module query fails with CoreException, and its message names
        // the t3 URL that was tried.
        assertTrue(assertThrows(CoreException.class, () -> behaviour.getModules(null)).getMessage().contains("No WebLogic Server answers at t3://localhost:"));
    }

    @Test
    void noHostIsThisMachineAndAnotherAddressIsNot() {
        // An empty host name counts as this machine, while a literal address that is not this
        // machine's does not.
        assertTrue(ServerConfiguration.isLocalHost(""));
        assertFalse(ServerConfiguration.isLocalHost("192.0.2.1"));
    }

}
