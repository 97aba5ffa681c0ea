/*
 * Checks the start-validation rules of the WebLogic launch delegate on one new launch
 * configuration. The test builds a domain and server through the fixture, takes the delegate for
 * debug mode and fills in defaults. It then sets the server, debug port and start script one at a
 * time, checking the message that each bad value produces. Finally it turns on debugger attach and
 * confirms that a launch in run mode fails with a message naming the attach host and port.
 */
package com.bea.workshop.wls.core.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import host.WlsFixture;
import host.Workbench;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeblogicLaunchConfigurationDelegateTest {

    @Test
    void validationRules(@TempDir final File ws, @TempDir final File tmp) throws Exception {
        // The returned domain directory is the one that start-script messages name.
        final File domain = WlsFixture.server(ws, tmp, "wls");
        Workbench.start(ws);
        final ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
            .getLaunchConfigurationType("com.bea.workshop.wls.core.launchConfigurationType").newInstance(null, "c");
        final WeblogicLaunchConfigurationDelegate lc = (WeblogicLaunchConfigurationDelegate) wc.getType().getDelegate("debug");
        // The defaults choose no server, so the first validation asks for one.
        lc.setDefaults(wc);
        assertEquals("Choose a WebLogic server to start.", lc.validateStartable(wc).getMessage());
        lc.setServer(wc, ServerCore.getServers()[0]);
        assertTrue(lc.validateStartable(wc).isOK());
        // "x1" is not a number and 65536 is one past the top of the 1 to 65535 range; both give
        // the same message.
        for (String port : new String[] {"x1", "65536"}) {
            lc.setDebugPort(wc, port);
            assertEquals("The debug port \"" + port + "\" is not a port number (1 to 65535).", lc.validateStartable(wc).getMessage());
        }
        // 65535, the top of the range, is accepted so the start-script checks that follow can be
        // reached.
        lc.setDebugPort(wc, "65535");
        // An empty name and "config" are both rejected as not being a file of the domain
        // directory.
        for (String script : new String[] {"", "config"}) {
            lc.setStartScript(wc, script);
            assertEquals("The start script \"" + script + "\" is not a file of the domain directory " + domain + ".",
                lc.validateStartable(wc).getMessage());
        }
        lc.setStartScript(wc, "startWebLogic.sh");
        wc.setAttribute("attachDebug", true);
        // The connect map gives the host and port, h and 9, that the launch error below quotes.
        wc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, Map.of("hostname", "h", "port", "9"));
        assertTrue(lc.validateStartable(wc).isOK());
        // With attach on, a launch in run mode throws before anything starts, and the message
        // begins with the attach target h:9.
        assertTrue(assertThrows(CoreException.class, () -> wc.launch("run", null)).getMessage()
            .startsWith("The configuration attaches a debugger to the server at h:9;"));
    }

}
