/*
 * Checks that the default-selection event on the descriptor node, the event a double-click sends,
 * opens the EAR's weblogic-application.xml. The newest shell must carry the file name as its title
 * and show the file's text.
 */
package com.bea.workshop.wls.ui.descriptors;

import static host.Fixture.installed;
import static host.Fixture.project;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import host.Gui;
import host.Workbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenActionTest {

    @Test
    void doubleClickOpensTheDescriptorFile(@TempDir final File ws) throws Exception {
        final File file = new File(project(ws, "ear", "EarContent", installed("wls.ear 10.0"), ""), "META-INF/weblogic-application.xml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "<weblogic-application/>");
        final Tree tree = Gui.all(Workbench.start(ws).open("explorer").getShell(), Tree.class).get(0);
        Gui.expandAll(tree);
        final Event event = new Event();
        // The event names the tree item, as a real double-click would, so the open handler knows
        // which node was chosen.
        event.item = Gui.item(tree.getItems(), "WebLogic Deployment Descriptor");
        tree.notifyListeners(SWT.DefaultSelection, event);
        // The editor opened by the action is expected to be the last shell in the display's list.
        final Shell[] shells = Display.getDefault().getShells();
        assertEquals("weblogic-application.xml", shells[shells.length - 1].getText());
        assertEquals("<weblogic-application/>", Gui.all(shells[shells.length - 1], Text.class).get(0).getText());
    }

}
