/*
 * Checks that classpath edits of library modules in project p match the container entries by
 * library name and leave other container kinds alone. The test seeds a .classpath with two entries
 * for library a, one for b, and an APP_LIBRARIES entry that also ends in a. It then updates b to
 * c, shows that a second update of b fails, and removes a. After that only the APP_LIBRARIES entry
 * and the new c entry should remain, in that order.
 */
package com.bea.workshop.wls.core.j2eelib;

import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryModulesSvcTest {

    private static final String LIB = "com.bea.workshop.wls.core.LIBRARY_MODULE/";

    @Test
    void buildPathFixesGoByLibraryNameAndLeaveOtherEntries(@TempDir final File ws) throws Exception {
        // The workspace location is set before the project is made and the workspace is used, so
        // the workspace opens in this temporary directory.
        System.setProperty("osgi.instance.area", ws.getPath());
        project(ws, "p", null, null, "");
        final Path classpath = new File(ws, "p/.classpath").toPath();
        Files.writeString(classpath, "<classpath>" + entry(LIB + "a/spec=1.0") + entry("com.bea.workshop.wls.core.APP_LIBRARIES/a")
            + entry(LIB + "b") + entry(LIB + "a/newer") + "</classpath>");
        final IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("p");

        // The b entry is rewritten in place as c with spec 2.0, so it keeps its slot after the
        // APP_LIBRARIES entry.
        LibraryModulesSvc.updateInClasspath(p, "b", new LibraryModuleRef("c", new Version("2.0"), null, false));
        // Once b has become c, no entry is named b any more, and this second update throws
        // CoreException.
        assertThrows(CoreException.class, () -> LibraryModulesSvc.updateInClasspath(p, "b", new LibraryModuleRef("b", null, null, false)));
        // Both a entries go, the plain spec one and the newer one, while APP_LIBRARIES/a stays,
        // because only library-module container paths are matched.
        LibraryModulesSvc.removeFromClasspath(p, "a");
        // Whitespace between tags is removed and everything outside the classpath element is
        // stripped, so only the remaining entries are compared, in file order.
        assertEquals(entry("com.bea.workshop.wls.core.APP_LIBRARIES/a") + entry(LIB + "c/spec=2.0"),
            Files.readString(classpath).replaceAll(">\\s+<", "><").replaceAll(".*<classpath>|</classpath>.*", "").trim());
    }

    /**
     * Builds a container entry (kind "con") with the given path, in the same form the file is
     * compared against.
     */
    private static String entry(final String path) {
        return "<classpathentry kind=\"con\" path=\"" + path + "\"/>";
    }

}
