/*
 * Writes a web project and an invalid-runtime-location marker on it that names runtime wls10, then
 * asks the resolution generator for fixes. There are none before a workbench window has opened the
 * problems view, and the Locate fix is offered afterwards.
 */
package com.bea.workshop.wls.ui.internal.validation;

import static host.Fixture.installed;
import static host.Fixture.markers;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import host.Workbench;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IMarkerResolution;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvalidRuntimeLocationMarkerResolutionsTest {

    @Test
    void theLocateFixIsOfferedOnceAWorkbenchWindowIsOpen(@TempDir final File ws) throws Exception {
        project(ws, "web", "WebContent", installed("jst.web 2.5"), "");
        markers(ws, "com.bea.workshop.wls.core.invalidRuntimeLocation /web runtime=wls10");
        final Workbench workbench = Workbench.start(ws);
        // Takes the first marker of any type found at every depth under the root.
        final IMarker marker = ResourcesPlugin.getWorkspace().getRoot().findMarkers(null, true, IResource.DEPTH_INFINITE)[0];
        final InvalidRuntimeLocationMarkerResolutions generator = new InvalidRuntimeLocationMarkerResolutions();
        // No resolution is offered before the problems view has been opened.
        assertEquals(0, generator.getResolutions(marker).length);
        workbench.open("problems");
        final IMarkerResolution[] resolutions = generator.getResolutions(marker);
        assertEquals("Locate the WebLogic Server installation of the runtime", resolutions[0].getLabel());
    }

}
