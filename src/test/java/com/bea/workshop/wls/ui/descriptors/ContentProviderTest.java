/*
 * Checks the WebLogic descriptor nodes that the project explorer shows. Projects with a WebLogic
 * facet get a "WebLogic Deployment Descriptor" node with a "Library Modules" child that lists the
 * descriptor's library refs, and a plain jst.web project gets none. The ear project starts without
 * a descriptor and shows an empty list. The test then edits the web descriptor and creates the EAR
 * one through the workspace API, and the expanded tree must show both changes.
 */
package com.bea.workshop.wls.ui.descriptors;

import static host.Fixture.installed;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import host.Gui;
import host.Workbench;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContentProviderTest {

    @Test
    void onlyWebLogicProjectsShowTheirDescriptorAndTheTreeFollowsIt(@TempDir final File ws) throws Exception {
        // The web project has the WebLogic web facet and a weblogic.xml that references library a.
        final File web = new File(project(ws, "web", "WebContent", installed("wls.web 10.0"), ""), "WEB-INF/weblogic.xml");
        web.getParentFile().mkdirs();
        Files.copy(xml("weblogic-web-app", "a"), web.toPath());
        // The EAR has the WebLogic facet but no weblogic-application.xml yet, and its node still
        // appears with an empty library list.
        project(ws, "ear", "EarContent", installed("wls.ear 10.0"), "");
        // Only the standard web facet, so the tree shows just the project name with no descriptor
        // node.
        project(ws, "plain", "WebContent", installed("jst.web 2.5"), "");
        final Tree tree = Gui.all(Workbench.start(ws).open("explorer").getShell(), Tree.class).get(0);
        Gui.expandAll(tree);
        assertEquals("[ear[WebLogic Deployment Descriptor[Library Modules]], plain, "
            + "web[WebLogic Deployment Descriptor[Library Modules[a]]]]", Gui.tree(tree.getItems()));

        // an edit of the web descriptor, and a new EAR descriptor, show in the tree
        final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        root.getProject("web").getFile("WebContent/WEB-INF/weblogic.xml").setContents(xml("weblogic-web-app", "a", "b"), true, false, null);
        // Creating the file through the workspace, not java.io, makes a resource change that the
        // content provider can react to.
        root.getProject("ear").getFile("EarContent/META-INF/weblogic-application.xml").create(xml("weblogic-application", "e"), true, null);
        // Pending UI work is flushed before the tree is expanded and read again, so the read sees
        // the updated nodes.
        Gui.flush();
        Gui.expandAll(tree);
        assertEquals("[ear[WebLogic Deployment Descriptor[Library Modules[e]]], plain, "
            + "web[WebLogic Deployment Descriptor[Library Modules[a, b]]]]", Gui.tree(tree.getItems()));
    }

    /**
     * Builds a descriptor with the given root element and one library-ref per name, in order; with
     * no names it is an empty root element.
     */
    private static InputStream xml(final String root, final String... names) {
        String xml = "<" + root + ">";
        for (String name : names) {
            xml += "<library-ref><library-name>" + name + "</library-name></library-ref>";
        }
        return new ByteArrayInputStream((xml + "</" + root + ">").getBytes());
    }

}
