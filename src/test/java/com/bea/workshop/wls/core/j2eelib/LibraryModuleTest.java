package com.bea.workshop.wls.core.j2eelib;

import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.archive;
import static com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistryTest.mf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.workshop.common.util.XmlParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryModuleTest {

    @TempDir
    File dir;

    private LibraryModule module(final File archive, final String name) throws IOException {
        return new LibraryModule(archive, name, null, null, null, null, this.dir);
    }

    private static List<String> paths(final LibraryModule m) throws Exception {
        final List<String> result = new ArrayList<String>();
        for (ClasspathEntry e : m.getClasspathEntries()) {
            assertTrue(e.getLocation().exists(), e.getRelativePath());
            result.add(e.getRelativePath());
        }
        return result;
    }

    @Test
    void manifestFixesNameAndVersionsAndTheArchiveItsType() throws Exception {
        final LibraryModule jar = module(archive(this.dir, "util-1.jar", mf("util", "1.0", "1.0.0")), "other");
        assertEquals("util", jar.getName());
        assertFalse(jar.isNameModifiable());
        assertEquals("jar", jar.getType().toString());
        final LibraryModule ejb = module(archive(this.dir, "beans.jar", "Specification-Version: 1.10\n", "META-INF/ejb-jar.xml"), null);
        assertEquals("beans", ejb.getName());
        assertTrue(ejb.isNameModifiable() && !ejb.isSpecificationVersionModifiable());
        assertNull(ejb.getImplementationVersion());
        assertEquals(LibraryModule.Type.EJB, ejb.getType());
        assertEquals("named", module(new File(this.dir, "beans.jar"), "named").getName());
        assertTrue(ejb.getSpecificationVersion().compareTo(new Version("1.9")) > 0);
        assertThrows(IOException.class, () -> module(archive(this.dir, "bare.war", null, "WEB-INF/web.xml"), null));
        assertThrows(IOException.class, () -> module(archive(this.dir, "lib.zip", mf("z", "1", "1")), null));
    }

    @Test
    void classpathOfWarAndEar() throws Exception {
        assertEquals(List.of("WEB-INF/classes", "WEB-INF/lib/a.jar"), paths(module(archive(this.dir, "web.war", mf("web", "1", "1"),
            "WEB-INF/classes/p/A.class", "WEB-INF/lib/a.jar", "WEB-INF/web.xml"), null)));
        final String xml = "META-INF/application.xml=<application><module><ejb>beans.jar</ejb></module>"
            + "<library-directory>libs</library-directory></application>";
        assertEquals(List.of("APP-INF/lib/b.jar", "beans.jar", "libs/c.jar"), paths(module(archive(this.dir, "app.ear", mf("app", "1", "1"),
            xml, "APP-INF/lib/b.jar", "beans.jar", "libs/c.jar", "lib/d.jar", "web.war"), null)));
        final LibraryModule bad = module(archive(this.dir, "bad.ear", mf("bad", "1", "1"), "META-INF/application.xml=<application>"), null);
        assertThrows(XmlParseException.class, bad::getClasspathEntries);
    }

}
