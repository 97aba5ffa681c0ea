/*
 * Tests reading and writing library references in WebLogic deployment descriptors through
 * DescriptorFactory and LibraryModulesSvc, on projects that host.Fixture builds in a temporary
 * workspace. The first test checks that a descriptor object reflects file changes made after it
 * was obtained. It also checks the failures for a project without the WebLogic facet and for one
 * without a content root. The second test checks append, in-place update, removal by name, and
 * that the written XML keeps order, comments and the namespace.
 */
package com.bea.workshop.wls.core.descriptors;

import static host.Fixture.installed;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.core.j2eelib.Version;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebLogicDescriptorTest {

    @TempDir
    File ws;

    @BeforeEach
    void workspace() {
        // Set before any workspace use, so each test gets a fresh workspace in its own temp
        // folder.
        System.setProperty("osgi.instance.area", this.ws.getPath());
    }

    @Test
    void readsTheFileAsItIsNowUnderTheContentRoot() throws Exception {
        // The returned root is the content folder, since WEB-INF is created under it below.
        final File root = project(this.ws, "web", "WebContent", installed("wls.web 10.0", "wls.ear 10.0"), "");
        final IWebLogicDescriptor desc = DescriptorFactory.getWebDescriptorForRead(p("web"));
        // No weblogic.xml exists yet, so no references are reported.
        assertEquals(0, desc.getLibraryRefs().size());
        new File(root, "WEB-INF").mkdirs();
        // The file uses a namespace prefix and an unrelated element between the refs. The name " a
        // " is padded and exact-match is written in upper case.
        Files.writeString(new File(root, "WEB-INF/weblogic.xml").toPath(), "<w:weblogic-web-app xmlns:w=\"urn:x\"><w:library-ref>"
            + "<w:library-name> a </w:library-name><w:exact-match>TRUE</w:exact-match></w:library-ref><w:context-root/><w:library-ref>"
            + "<w:library-name>b</w:library-name><w:specification-version>1.0</w:specification-version>"
            + "<w:implementation-version>1.0.2</w:implementation-version></w:library-ref></w:weblogic-web-app>");
        // The same desc object now sees both refs, so it reads the current file. The expected " a
        // " is trimmed, exact-match TRUE gives allowNewer false, and b without exact-match gives
        // true.
        assertEquals(2, desc.getLibraryRefs().size());
        // the web facet wins over the EAR facet
        assertEquals("[a null null false, b 1.0 1.0.2 true]", refs(p("web")));

        project(this.ws, "plain", "WebContent", installed("jst.web 2.5"), "");
        // A project with only jst.web has no WebLogic facet, so reading its references fails.
        assertThrows(CoreException.class, () -> LibraryModulesSvc.getDescriptorReferences(p("plain")));
        // no content root
        new File(this.ws, "web/.settings/org.eclipse.wst.common.component").delete();
        // Once the component file is deleted, adding a reference throws.
        assertThrows(CoreException.class, () -> LibraryModulesSvc.addLibraryModuleRef(p("web"), ref("a", null, true), null));
    }

    @Test
    void writesCreateUpdateAndRemoveByName() throws Exception {
        // The descriptor file does not exist yet, so the first add creates it with the default
        // namespace and an XML declaration.
        final File file = new File(project(this.ws, "ear", "EarContent", installed("wls.ear 10.0"), ""), "META-INF/weblogic-application.xml");
        final IProject ear = p("ear");
        LibraryModulesSvc.addLibraryModuleRef(ear, ref("a", "1.0", false), null);
        // Spec 1.0 with allowNewer false writes specification-version and exact-match true. A null
        // implementation version writes no element.
        assertEquals("""
            <?xml version="1.0" encoding="UTF-8"?>
            <weblogic-application xmlns="http://www.bea.com/ns/weblogic/weblogic-application">
                <library-ref>
                    <library-name>a</library-name>
                    <specification-version>1.0</specification-version>
                    <exact-match>true</exact-match>
                </library-ref>
            </weblogic-application>
            """, Files.readString(file.toPath()));

        // Hand-written content with a foreign namespace, a comment and a trailing startup element,
        // to check what writes preserve.
        Files.writeString(file.toPath(), """
            <weblogic-application xmlns="urn:x">
              <library-ref><library-name>a</library-name></library-ref>
              <!-- kept -->
              <library-ref><library-name>b</library-name></library-ref>
              <startup/>
            </weblogic-application>""");
        LibraryModulesSvc.addLibraryModuleRef(ear, ref("c", null, true), null);
        LibraryModulesSvc.addLibraryModuleRef(ear, ref("a", "2.0", true), null);
        LibraryModulesSvc.updateLibraryModuleRef(ear, "b", ref("d", null, false));
        // c is placed after the last ref, before startup. The second a is appended rather than
        // replacing the first. b is replaced in place by d. The old a has no exact-match, so it
        // reads allowNewer true.
        assertEquals("[a null null true, d null null false, c null null true, a 2.0 null true]", refs(ear));
        // Updating a name that is absent throws.
        assertThrows(CoreException.class, () -> LibraryModulesSvc.updateLibraryModuleRef(ear, "x", ref("y", null, true)));
        // removal goes by name alone: both a's go
        LibraryModulesSvc.removeLibraryModuleRef(ear, ref("a", "9", false));
        // Removing a name that is not present is not an error.
        LibraryModulesSvc.removeLibraryModuleRef(ear, ref("x", null, true));
        // The comment, startup and urn:x namespace survive. The refs are re-indented and a
        // declaration is added. d, with allowNewer false, gets exact-match true, while c gets
        // none.
        assertEquals("""
            <?xml version="1.0" encoding="UTF-8"?>
            <weblogic-application xmlns="urn:x">
              <!-- kept -->
              <library-ref>
                <library-name>d</library-name>
                <exact-match>true</exact-match>
              </library-ref>
              <library-ref>
                <library-name>c</library-name>
              </library-ref>
              <startup/>
            </weblogic-application>
            """, Files.readString(file.toPath()));
    }

    private static IProject p(final String name) {
        return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
    }

    private static String refs(final IProject project) throws CoreException {
        final List<String> result = new ArrayList<String>();
        for (LibraryModuleRef r : LibraryModulesSvc.getDescriptorReferences(project)) {
            // Formats each reference as "name spec impl allowNewer" so a whole list compares as
            // one string.
            result.add(r.getName() + " " + r.getSpecificationVersion() + " " + r.getImplementationVersion() + " " + r.getAllowNewerVersions());
        }
        return result.toString();
    }

    private static LibraryModuleRef ref(final String name, final String spec, final boolean allowNewer) {
        // References built here always have a null implementation version.
        return new LibraryModuleRef(name, spec == null ? null : new Version(spec), null, allowNewer);
    }

}
