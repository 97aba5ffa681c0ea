package com.bea.workshop.wls.ui.internal.validation;

import static com.bea.workshop.wls.core.descriptors.WebLogicDescriptorTest.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import com.bea.workshop.common.wtp.core.RuntimeBridgeUtil;
import com.bea.workshop.wls.core.WlsRuntimeComponentType;
import com.bea.workshop.wls.core.WlsRuntimeUtil;

import host.Workbench;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvalidRuntimeLocationMarkerResolutionsTest {

    @Test
    void theLocateFixIsOfferedAndAHomeOfTheRuntimesVersionBecomesItsLocation(@TempDir final File ws) throws Exception {
        project(ws, "web", "WebContent", "jst.web 2.5");
        final Workbench workbench = Workbench.start(ws);
        final IRuntimeWorkingCopy saved = ServerCore.findRuntimeType("com.bea.wlw.runtime100").createRuntime(null, null);
        saved.setName("wls10");
        saved.setLocation(new Path("/nowhere"));
        saved.save(true, null);
        final IMarker marker = ResourcesPlugin.getWorkspace().getRoot().getProject("web")
            .createMarker("com.bea.workshop.wls.core.invalidRuntimeLocation");
        marker.setAttribute("runtime", "wls10");
        final InvalidRuntimeLocationMarkerResolutions generator = new InvalidRuntimeLocationMarkerResolutions();
        assertEquals(0, generator.getResolutions(marker).length);
        workbench.open("problems");
        final IMarkerResolution[] resolutions = generator.getResolutions(marker);
        assertEquals("Locate the WebLogic Server installation of the runtime", resolutions[0].getLabel());

        // after the directory dialog, as the fix goes on: a folder that is no home has no version
        // (and is asked again), an older home another version, the stand-in home the runtime's
        final IRuntime runtime = RuntimeManager.getRuntime((String) marker.getAttribute("runtime"));
        final IRuntimeComponentVersion expected = WlsRuntimeUtil.getWlsRuntimeComponent(runtime).getRuntimeComponentVersion();
        assertNull(WlsRuntimeComponentType.detectVersion(ws));
        final File old = new File(ws, "wl92");
        new File(old, "server/lib").mkdirs();
        Files.writeString(new File(old, "server/lib/weblogic.jar").toPath(), "");
        Files.writeString(new File(old, "version.txt").toPath(), "9.2.0.0");
        assertNotSame(expected, WlsRuntimeComponentType.detectVersion(old));
        final File home = new File("target/weblogic-home").getAbsoluteFile();
        assertSame(expected, WlsRuntimeComponentType.detectVersion(home));
        final IRuntimeWorkingCopy wc = RuntimeBridgeUtil.bridge(runtime).createWorkingCopy();
        wc.setLocation(new Path(home.getPath()));
        wc.save(true, null);
        assertTrue(Files.readString(new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core/runtimes.xml").toPath())
            .contains("location=\"" + home.getPath() + "\""));
    }

}
