package com.bea.workshop.wls.core.migration;

import static host.MigrationFixture.facets;
import static host.MigrationFixture.hostState;
import static host.MigrationFixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;

import host.Workbench;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.server.core.ServerCore;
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
        project(ws, "App", "<installed facet=\"jst.ear\" version=\"5.0\"/>", "<project>Util</project><project>Shut</project>",
            "<dependent-module handle=\"module:/resource/Web/Web\"/><dependent-module handle=\"module:/classpath/lib/x.jar\"/>");
        project(ws, "Web", WEB, "<project>Plain</project>", "");
        project(ws, "Util", "<installed facet=\"jst.utility\" version=\"1.0\"/>", "", "");
        project(ws, "Plain", null, "<project>Other</project>", "");
        project(ws, "Shut", WEB, "<project>Other</project>", "");
        project(ws, "Other", WEB, "", "");
        hostState(ws, "Shut");
        Workbench.start(ws);
        final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

        assertEquals("[/Util, /App, /Web]", new FacetMigrator().getRelatedProjects(root.getProject("Util")).toString());
        assertEquals("[/Other]", new FacetMigrator().getRelatedProjects(root.getProject("Other")).toString());
    }

    /**
     * The projects target the runtime alone, primary, their WebLogic facets take its version, and
     * those migrated are added to the server, each once (Old is on it already); a project that
     * fails is told of, by name.
     */
    @Test
    void retargeting(@TempDir final File ws) throws Exception {
        project(ws, "Web", "<runtime name=\"wls92\"/><secondary-runtime name=\"wls10b\"/>" + WEB
            + "<installed facet=\"wls.web\" version=\"9.2\"/>", "", "");
        project(ws, "Old", "<runtime name=\"wls10\"/><installed facet=\"wls.ear\" version=\"10.0\"/>", "", "");
        project(ws, "Bare", null, "", "");
        hostState(ws);
        Workbench.start(ws);
        final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        final IDataModel model = DataModelFactory.createDataModel(new RuntimeMigrationDataModelProvider());
        model.setProperty(IRuntimeMigrationDataModelProperties.PROJECTS,
            new LinkedHashSet<IProject>(List.of(root.getProject("Bare"), root.getProject("Web"), root.getProject("Old"))));
        model.setProperty(IRuntimeMigrationDataModelProperties.SELECTED_RUNTIME, ServerCore.findRuntime("wls10"));
        model.setProperty(IRuntimeMigrationDataModelProperties.SELECTED_SERVER, ServerCore.getServers()[1]);

        final IStatus status = model.getDefaultOperation().execute(new NullProgressMonitor(), null);

        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals(1, status.getChildren().length);
        assertTrue(status.getChildren()[0].getMessage().startsWith("Cannot migrate project Bare: "));
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<faceted-project>\n  <runtime name=\"wls10\"/>\n"
            + "  <installed facet=\"jst.web\" version=\"2.5\"/>\n  <installed facet=\"wls.web\" version=\"10.0\"/>\n</faceted-project>\n",
            Files.readString(facets(ws, "Web").toPath()));
        assertTrue(Files.readString(new File(ws, ".metadata/.plugins/org.eclipse.wst.server.core/servers.xml").toPath())
            .contains("modules=\"Old,Web\" name=\"srv10\""));
    }

}
