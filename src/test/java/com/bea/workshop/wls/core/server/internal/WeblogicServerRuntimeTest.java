/*
 * Checks validation of a WebLogic runtime working copy against a home directory under target. A
 * runtime of type runtime100 is invalid until it has a location, and is valid once pointed at a
 * 10.0 home. Version detection must return the facet runtime component version 10.0 itself. A
 * runtime92 pointed at the same home must be refused with a message that gives both versions.
 */
package com.bea.workshop.wls.core.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import com.bea.workshop.wls.core.WlsRuntimeComponentType;
import com.bea.workshop.wls.core.server.IWeblogicServerRuntimeWorkingCopy;

import host.Workbench;

import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeblogicServerRuntimeTest {

    @Test
    void runtimeNeedsAWebLogicHomeOfItsTypesVersion(@TempDir final File ws) throws Exception {
        Workbench.start(ws);
        // Made absolute so that the location and the expected message both show the full path.
        final File home = new File("target/weblogic-home").getAbsoluteFile();
        final IRuntimeWorkingCopy wc = ServerCore.findRuntimeType("com.bea.wlw.runtime100").createRuntime(null, null);
        final IWeblogicServerRuntimeWorkingCopy wls = (IWeblogicServerRuntimeWorkingCopy) wc.loadAdapter(IWeblogicServerRuntimeWorkingCopy.class, null);
        wc.setName("a");
        // A name is set but no location, so validation asks for the home directory.
        assertEquals("Enter the WebLogic home directory.", wls.validate().getMessage());

        wc.setLocation(new Path(home.getPath()));
        assertTrue(wls.validate().isOK());
        // assertSame requires detectVersion to return the registered version object, not just an
        // equal one.
        assertSame(RuntimeManager.getRuntimeComponentType("com.bea.weblogic").getVersion("10.0"), WlsRuntimeComponentType.detectVersion(home));

        final IRuntimeWorkingCopy old = ServerCore.findRuntimeType("com.bea.wlw.runtime92").createRuntime(null, null);
        old.setName("b");
        old.setLocation(new Path(home.getPath()));
        // The home is 10.0 but the runtime type expects 9.2, so validation fails and the message
        // names both versions.
        assertEquals("The WebLogic Server at " + home + " is version 10.0; this runtime needs version 9.2.", old.validate(null).getMessage());
    }

}
