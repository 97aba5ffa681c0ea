/*
 * Checks which projects FacetMigrator counts as related to a given project. The fixture builds an
 * EAR App that lists Web as a module, plus a classpath jar module that is not a project, and names
 * Util and Shut in its .project. Plain has no facets, and Shut is recorded in the migration state
 * before the workbench starts. Starting from Util, the walk goes up to App and then down to Web.
 * Starting from Other, every path passes through Plain or Shut, so nothing else is reached.
 */
package com.bea.workshop.wls.core.migration;

import static host.Fixture.migrationState;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import host.Workbench;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FacetMigratorTest {

    private static final String WEB = "<installed facet=\"jst.web\" version=\"2.5\"/>";

    /**
     * Related are the projects that one references in its .project or as a module, and those
     * that reference it, and theirs; closed and unfaceted projects are left out and lead nowhere.
     */
    @Test
    void relatedProjects(@TempDir final File ws) throws Exception {
        // The module:/classpath handle names a jar, not a project, so it adds nothing to the
        // related set.
        project(ws, "App", null, "<installed facet=\"jst.ear\" version=\"5.0\"/>",
            "<dependent-module handle=\"module:/resource/Web/Web\"/><dependent-module handle=\"module:/classpath/lib/x.jar\"/>", "Util", "Shut");
        project(ws, "Web", null, WEB, "", "Plain");
        project(ws, "Util", null, "<installed facet=\"jst.utility\" version=\"1.0\"/>", "");
        project(ws, "Plain", null, null, "", "Other");
        project(ws, "Shut", null, WEB, "", "Other");
        project(ws, "Other", null, WEB, "");
        // Shut is recorded in the migration state before startup, and the walk then leaves it out.
        migrationState(ws, "Shut");
        Workbench.start(ws);
        final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

        // Util comes first, then App because it references Util, then Web because App holds it as
        // a module; Shut is left out, so Other is never reached.
        assertEquals("[/Util, /App, /Web]", new FacetMigrator().getRelatedProjects(root.getProject("Util")).toString());
        // Other is referenced only by Plain and Shut, and both are left out, so the result holds
        // just Other.
        assertEquals("[/Other]", new FacetMigrator().getRelatedProjects(root.getProject("Other")).toString());
    }

}
