/*
 * Checks the domain-related validation and the config.xml reading of WebLogic servers. One runtime
 * of version 100 is registered before the workbench starts, and every server built by newServer
 * uses it. The first test walks the domain path through missing, nonexistent, too new and valid
 * states, then shows that a domain already used by a saved server blocks creation but not general
 * validation. The second test reads the admin server's name, host and ports from a generated
 * config.
 */
package com.bea.workshop.wls.core.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import com.bea.workshop.wls.core.server.ServerInfo;

import host.Fixture;
import host.WlsFixture;
import host.Workbench;

import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeblogicServerTest {

    @TempDir
    static File ws;

    @BeforeAll
    static void startWithRuntime() throws Exception {
        // The runtime must be registered before the workbench starts so that
        // ServerCore.getRuntimes()[0] in newServer finds it.
        Fixture.runtimes(ws, Fixture.runtime("wls", "100", WlsFixture.HOME));
        Workbench.start(ws);
    }

    @Test
    void domainMustExistBeNoNewerAndUnused(@TempDir final File tmp) throws Exception {
        final WeblogicServer server = newServer();
        assertEquals("Enter the directory of a WebLogic domain.", server.validateCreatable().getMessage());
        server.setDomainPath(new Path(tmp + "/none"));
        assertEquals("The domain directory " + tmp + "/none does not exist.", server.validateCreatable().getMessage());
        server.setDomainPath(new Path(Fixture.domain(tmp, "new", "10.3.0.0", "<server/>").getPath()));
        assertEquals("The domain " + tmp + "/new is of version 10.3.0.0, newer than the WebLogic Server version 10.0.0.0.",
            server.validate().getMessage());

        server.setDomainPath(new Path(Fixture.domain(tmp, "ok", "10.0.0.0", "<server/>").getPath()));
        assertTrue(server.validateCreatable().isOK());
        // Saving the first server under a name is what makes its domain count as in use for
        // servers made later.
        server.getServerWorkingCopy().setName("first");
        server.getServerWorkingCopy().save(false, null);
        final WeblogicServer second = newServer();
        second.setDomainPath(server.getDomainPath());
        // Sharing a domain passes general validation; only the creation check refuses it, naming
        // the server that already uses the domain.
        assertTrue(second.validate().isOK());
        assertEquals("The server first already uses the domain " + tmp + "/ok.", second.validateCreatable().getMessage());
    }

    @Test
    void serverInfoIsReadFromConfigXml(@TempDir final File tmp) throws Exception {
        final WeblogicServer server = newServer();
        server.setDomainPath(new Path(tmp + "/none"));
        // A domain directory that does not exist gives no server info rather than an error.
        assertNull(server.getServerInfo());
        // The config has a managed server and an admin server, and admin-server-name selects
        // Admin. Its empty listen address should read as localhost, and its disabled SSL block,
        // even with port 7012, should give an HTTPS port of -1.
        server.setDomainPath(new Path(Fixture.domain(tmp, "d", "10.0.0.0", "<server><name>Managed</name><listen-port>8001</listen-port></server>"
            + "<server><name>Admin</name><listen-address></listen-address><listen-port>7011</listen-port>"
            + "<ssl><enabled>false</enabled><listen-port>7012</listen-port></ssl></server>"
            + "<admin-server-name>Admin</admin-server-name>").getPath()));
        final ServerInfo info = server.getServerInfo();
        assertEquals("d Admin localhost 7011 -1 10.0.0.0", info.getDomainName() + " " + info.getServerName() + " "
            + info.getHostName() + " " + info.getPortNumber() + " " + info.getHttpsPort() + " " + info.getConfigVersion());
    }

    private static WeblogicServer newServer() throws Exception {
        // Every server is built on the first runtime, the one registered in startWithRuntime.
        final IServerWorkingCopy wc = ServerCore.findServerType("com.bea.wlw.server100").createServer(null, null, ServerCore.getRuntimes()[0], null);
        return (WeblogicServer) wc.loadAdapter(WeblogicServer.class, null);
    }

}
