/*
 * Checks the server editor's modules section against a live WebLogic domain. Two applications are
 * deployed with weblogic.Deployer while the server runs, then the server is stopped. The editor
 * opened while it is stopped shows an empty tree until a restart fills it. The port in config.xml
 * is then broken so that Refresh fails and its message stays shown; the file is restored and the
 * first module is undeployed. The finally block stops the server even when an assertion fails.
 */
package com.bea.workshop.wls.ui.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import com.bea.workshop.wls.core.server.ServerInfo;

import host.Gui;
import host.ServerEditor;
import host.WlsFixture;
import host.Workbench;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.wst.server.core.IServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class J2EEModulesEditorSectionTest {

    @Test
    void listsTheDeployedModulesOnceStartedAndUndeploys(@TempDir final File ws, @TempDir final File tmp) throws Exception {
        final File domain = WlsFixture.server(ws, tmp, "wls");
        // Bare directory layouts for a web module (WEB-INF) and an enterprise application
        // (META-INF/application.xml) to deploy from.
        new File(tmp, "web/WEB-INF").mkdirs();
        new File(tmp, "shop/META-INF").mkdirs();
        new File(tmp, "shop/META-INF/application.xml").createNewFile();
        Workbench.start(ws);
        // After the cached image is disposed, getImage must hand back an image that is not
        // disposed.
        Resources.getImage(Resources.BEA_LOGO_XTRA_SMALL).dispose();
        assertFalse(Resources.getImage(Resources.BEA_LOGO_XTRA_SMALL).isDisposed());
        try {
            assertEquals(IServer.STATE_STARTED, ServerEditor.startOrStop(true, "wls"));
            // The admin URL is built from the domain's own port as read from its files.
            final String admin = "t3://localhost:" + ServerInfo.read(domain).getPortNumber();
            assertEquals(0, WlsFixture.tool("weblogic.Deployer", "-adminurl", admin, "-deploy", "-source", tmp + "/web"));
            assertEquals(0, WlsFixture.tool("weblogic.Deployer", "-adminurl", admin, "-deploy", "-source", tmp + "/shop"));
            assertEquals(IServer.STATE_STOPPED, ServerEditor.startOrStop(false, "wls"));

            final Shell shell = Workbench.getInstance().open("open-server", "wls").getShell();
            final Tree tree = Gui.all(shell, Tree.class).get(0);
            // While the server is stopped, the tree lists no modules.
            assertEquals(0, tree.getItemCount());
            assertEquals(IServer.STATE_STARTED, ServerEditor.startOrStop(true, "wls"));
            // Polls until the started server is listed with both deployed modules.
            WlsFixture.waitFor(() -> Gui.tree(tree.getItems()).equals("[wls[web, shop]]"));
            // the module query fails while the server is started: its message stays shown
            final File config = new File(domain, "config/config.xml");
            final String xml = Files.readString(config.toPath());
            // The domain's port element is set to 1 so that the module query run on Refresh fails.
            Files.writeString(config.toPath(), xml.replace(">" + ServerInfo.read(domain).getPortNumber() + "<", ">1<"));
            Gui.click(Gui.button(shell, "Refresh"));
            // Waits until no job is running, then flushes the display so the error label's update
            // is drawn.
            WlsFixture.waitFor(() -> Job.getJobManager().isIdle());
            Gui.flush();
            assertTrue(Gui.all(shell, Label.class).stream().anyMatch(l -> l.getText().startsWith("The WebLogic Server tool weblogic.Deployer failed")));
            // Restores the original config before Undeploy, which still reaches the server on its
            // real port.
            Files.writeString(config.toPath(), xml);

            tree.setSelection(tree.getItem(0).getItem(0));
            // setSelection sends no event, so Selection is sent by hand before Undeploy acts on
            // web, the first module.
            tree.notifyListeners(SWT.Selection, new Event());
            Gui.flush();
            Gui.click(Gui.button(shell, "Undeploy"));
            WlsFixture.waitFor(() -> Gui.tree(tree.getItems()).equals("[wls[shop]]"));
        } finally {
            assertEquals(IServer.STATE_STOPPED, ServerEditor.startOrStop(false, "wls"));
        }
    }

}
