/*
 * Tests LibraryModuleRegistry and LibraryModule against zip archives written into a temp folder
 * that also serves as the workspace location. archive and mf are public builders for archives and
 * manifest text. registry() makes a new instance over the same modules.xml, which shows what
 * survives a reload. The tests cover conflict checks, the refusals of registerLibraryModule,
 * persistence with vanished archives dropped, listener calls made outside the registry lock, and
 * how a module reads its name, type, versions and classpath from its archive.
 */
package com.bea.workshop.wls.core.j2eelib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.bea.workshop.common.util.XmlParseException;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LibraryModuleRegistryTest {

    @TempDir
    File dir;

    /** Writes a zip archive; each entry is "path" or "path=content". */
    public static File archive(final File dir, final String file, final String manifest, final String... entries) throws IOException {
        final File f = new File(dir, file);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            if (manifest != null) {
                out.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                // The manifest text follows the version header line, so it must be complete lines
                // ending in newline.
                out.write(("Manifest-Version: 1.0\n" + manifest).getBytes());
            }
            for (String e : entries) {
                // The entry name is the text before the first '='. An entry without '=' gets a
                // single zero byte of content, and content after the first '=' is kept whole.
                out.putNextEntry(new ZipEntry(e.split("=")[0]));
                out.write(e.contains("=") ? e.split("=", 2)[1].getBytes() : new byte[1]);
            }
        }
        return f;
    }

    public static String mf(final String name, final String spec, final String impl) {
        // For example, mf("web", "2.0", "2.0.3") gives the three header lines Extension-Name: web,
        // Specification-Version: 2.0 and Implementation-Version: 2.0.3.
        return "Extension-Name: " + name + "\nSpecification-Version: " + spec + "\nImplementation-Version: " + impl + "\n";
    }

    @BeforeEach
    void workspace() {
        System.setProperty("osgi.instance.area", this.dir.getPath());
    }

    private LibraryModule module(final String file, final String manifest) throws IOException {
        // Only the archive and the base folder are given; the other arguments are null.
        return new LibraryModule(archive(this.dir, file, manifest), null, null, null, null, null, this.dir);
    }

    private LibraryModuleRegistry registry() {
        // Each call makes a new registry over the same file, so a second instance shows what was
        // saved.
        return new LibraryModuleRegistry(new File(this.dir, "reg/modules.xml"), this.dir);
    }

    @Test
    void conflictsAreSameNameAndVersionsExceptTheModuleEdited() throws Exception {
        final LibraryModuleRegistry reg = registry();
        final LibraryModule web = module("web.war", mf("web", "2.0", "2.0.3"));
        reg.add(web);
        final LibraryModule copy = module("copy.war", mf("web", "2.0", "2.0.3"));
        // Same name, spec and implementation version as web conflicts. Passing web as the module
        // being edited excludes it, and a different implementation version does not conflict.
        assertTrue(reg.isConflicting(copy, null));
        assertFalse(reg.isConflicting(copy, web));
        assertFalse(reg.isConflicting(module("newer.war", mf("web", "2.0", "2.0.4")), null));
        // add refuses a conflicting module with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> reg.add(copy));

        // Add Multiple: no manifest, or registered already, is refused
        LibraryModulesSvc.registerLibraryModule(archive(this.dir, "util.jar", mf("util", "1.0", "1.0.0")));
        // An archive without a manifest is refused, and so is a second archive with the same name
        // and versions as util.jar.
        assertThrows(CoreException.class, () -> LibraryModulesSvc.registerLibraryModule(archive(this.dir, "bare.jar", null, "a.txt")));
        assertThrows(CoreException.class, () -> LibraryModulesSvc.registerLibraryModule(archive(this.dir, "u2.jar", mf("util", "1.0", "1.0.0"))));
        // The service registry holds only util.jar, so it is a different registry from reg, which
        // already holds web.
        assertEquals(1, LibraryModulesSvc.getRegistry().list().length);
    }

    @Test
    void registrySurvivesARestartWithoutModulesWhoseArchiveIsGone() throws Exception {
        final LibraryModuleRegistry reg = registry();
        // The per-entry source folder and doc URL maps are given too, so persistence covers them.
        // Building the URL makes no connection.
        final LibraryModule ear = new LibraryModule(archive(this.dir, "app.ear", mf("app", "1.0", "1.0.1")), null, null, null,
            Map.of("lib/a.jar", new File("/src/a")), Map.of("lib/a.jar", new URL("http://localhost/doc/")), this.dir);
        final LibraryModule jar = new LibraryModule(archive(this.dir, "util.jar", "Extension-Name: util\n"), null, null,
            new Version("3"), null, null, this.dir);
        final LibraryModule web = module("web.war", mf("web", "2.0", "2.0.3"));
        final LibraryModule web2 = module("web2.war", mf("web", "2.1", "2.1.0"));
        reg.add(web);
        reg.add(ear);
        reg.add(jar);
        // swap puts web2 in web's place, so the order is kept.
        reg.swap(web, web2);
        // A fresh registry reads the same list in the same order from modules.xml.
        assertArrayEquals(new LibraryModule[] {web2, ear, jar}, registry().list());

        reg.remove(ear);
        // Deleting util.jar makes the next load drop that module. The removal of ear is saved as
        // well.
        assertTrue(new File(this.dir, "util.jar").delete());
        assertArrayEquals(new LibraryModule[] {web2}, registry().list());
    }

    @Test
    void listenersHearEachChangeOutsideTheLock() throws Exception {
        final LibraryModuleRegistry reg = registry();
        final AtomicInteger events = new AtomicInteger();
        // The listener lists from another thread and waits up to five seconds. If the reader is
        // still blocked, the lock is held during notification, and the listener counts 100 instead
        // of 1.
        final LibraryModuleRegistry.IListener listener = () -> {
            final Thread reader = new Thread(reg::list);
            reader.start();
            try {
                reader.join(5000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            events.addAndGet(reader.isAlive() ? 100 : 1);
        };
        reg.addListener(listener);
        final LibraryModule web = module("web.war", mf("web", "2.0", "2.0.3"));
        final LibraryModule web2 = module("web2.war", mf("web", "2.1", "2.1.0"));
        reg.add(web);
        reg.swap(web, web2);
        // web is no longer registered after the swap, so this removal produces no event. The
        // expected 3 counts add, swap and the removal of web2.
        reg.remove(web);
        reg.remove(web2);
        reg.removeListener(listener);
        // This add is not heard, because the listener was removed.
        reg.add(web);
        assertEquals(3, events.get());
    }

    @Test
    void modulesReadTypeNameVersionsAndClasspathFromTheArchive() throws Exception {
        // The manifest's Extension-Name wins over the second argument "x" and makes the name
        // unmodifiable.
        assertEquals("util jar false", describe(new LibraryModule(archive(this.dir, "u-1.jar", mf("util", "1", "1")), "x", null, null, null, null, this.dir)));
        final LibraryModule ejb = new LibraryModule(archive(this.dir, "beans.jar", "Specification-Version: 1.10\n", "META-INF/ejb-jar.xml"),
            null, null, null, null, null, this.dir);
        // Without Extension-Name the name is the file name without its extension and stays
        // modifiable. ejb-jar.xml makes the type ejb.
        assertEquals("beans ejb true", describe(ejb));
        // 1.10 ranks above 1.9, so version parts compare as numbers, not as text.
        assertTrue(ejb.getSpecificationVersion().compareTo(new Version("1.9")) > 0);
        // A war without a manifest cannot be made into a module.
        assertThrows(IOException.class, () -> module("bare.war", null));

        final List<String> paths = new ArrayList<String>();
        // The descriptor names beans.jar as an EJB module and libs as the library directory.
        final File ear = archive(this.dir, "app.ear", mf("app", "1", "1"), "META-INF/application.xml=<application><module><ejb>"
            + "beans.jar</ejb></module><library-directory>libs</library-directory></application>",
            "APP-INF/classes/A.class", "APP-INF/lib/b.jar", "beans.jar", "libs/c.jar", "lib/d.jar");
        for (ClasspathEntry e : new LibraryModule(ear, null, null, null, null, null, this.dir).getClasspathEntries()) {
            assertTrue(e.getLocation().exists());
            paths.add(e.getRelativePath());
        }
        // The expected order is APP-INF/classes, then APP-INF/lib jars, then the EJB module, then
        // the library-directory jars. lib/d.jar is absent because the library directory is libs.
        assertEquals(List.of("APP-INF/classes", "APP-INF/lib/b.jar", "beans.jar", "libs/c.jar"), paths);
        archive(this.dir, "bad.ear", mf("bad", "1", "1"), "META-INF/application.xml=<application>");
        // The unclosed application element fails only in getClasspathEntries. The module is built
        // before assertThrows runs, which shows the constructor does not parse the descriptor.
        assertThrows(XmlParseException.class, new LibraryModule(new File(this.dir, "bad.ear"), null, null, null, null, null, this.dir)::getClasspathEntries);
    }

    private static String describe(final LibraryModule m) {
        return m.getName() + " " + m.getType() + " " + m.isNameModifiable();
    }

}
