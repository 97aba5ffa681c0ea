/*
 * Starts a WebLogic domain's start script as an outside process and waits until the server
 * answers. Only then does it start the workbench, which must show the existing server as started.
 * Adding a second server for the same domain must also show it started on save. Starting through
 * the server editor must report started, and stopping must report stopped and end the outside
 * process within thirty seconds. The process is destroyed in every case.
 */
package com.bea.workshop.wls.ui.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.bea.workshop.wls.core.server.ServerInfo;
import com.bea.workshop.wls.core.server.internal.WeblogicServer;
import com.bea.workshop.wls.core.server.internal.WeblogicServerBehaviour;

import host.ServerEditor;
import host.WlsFixture;
import host.Workbench;

import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WlsUiPluginTest {

    @Test
    void serversStartedOutsideAreStartedAtStartupWhenAddedAndOnStart(@TempDir final File ws, @TempDir final File tmp) throws Exception {
        final File domain = WlsFixture.server(ws, tmp, "wls");
        final ServerInfo info = ServerInfo.read(domain);
        // Output and errors go to a file, so the child never blocks on an unread pipe.
        final Process outside = new ProcessBuilder(new File(domain, "startWebLogic.sh").getPath()).redirectErrorStream(true)
            .redirectOutput(new File(tmp, "out.log")).start();
        try {
            // The workbench starts only after the server answers, so the startup check finds it
            // already running.
            WlsFixture.waitFor(() -> WeblogicServerBehaviour.isAnswering(info));
            Workbench.start(ws);
            final IServer server = ServerCore.getServers()[0];
            WlsFixture.waitFor(() -> server.getServerState() == IServer.STATE_STARTED);

            // The new server uses the first server's runtime. Its domain is set through the
            // WeblogicServer adapter to the same running domain.
            final IServerWorkingCopy wc = ServerCore.findServerType("com.bea.wlw.server100").createServer(null, null, server.getRuntime(), null);
            ((WeblogicServer) wc.loadAdapter(WeblogicServer.class, null)).setDomainPath(new Path(domain.getPath()));
            wc.setName("added");
            final IServer added = wc.save(false, null);
            WlsFixture.waitFor(() -> added.getServerState() == IServer.STATE_STARTED);

            assertEquals(IServer.STATE_STARTED, ServerEditor.startOrStop(true, "wls"));
            assertEquals(IServer.STATE_STOPPED, ServerEditor.startOrStop(false, "wls"));
            // waitFor returns false on timeout, so this assertion fails if the stop from the
            // workbench did not end the outside process.
            assertTrue(outside.waitFor(30, TimeUnit.SECONDS));
        } finally {
            // Destroying in finally keeps a failed assertion from leaving the server running.
            outside.destroy();
        }
    }

}
