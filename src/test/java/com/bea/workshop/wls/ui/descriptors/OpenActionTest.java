package com.bea.workshop.wls.ui.descriptors;

import static com.bea.workshop.wls.core.descriptors.WebLogicDescriptorTest.project;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import host.Explorer;
import host.Gui;
import host.Workbench;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenActionTest {

    @Test
    void doubleClickOpensTheDescriptorFile(@TempDir final File ws) throws Exception {
        final File file = new File(project(ws, "ear", "EarContent", "jst.ear 5.0", "wls.ear 10.0"), "META-INF/weblogic-application.xml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "<weblogic-application/>\n");
        final TreeViewer viewer = ((Explorer) Workbench.start(ws).open("explorer")).getViewer();
        viewer.expandAll();
        final List<Shell> before = Arrays.asList(Display.getDefault().getShells());
        final Event event = new Event();
        event.item = Gui.item(viewer.getTree().getItems(), "WebLogic Deployment Descriptor");
        viewer.getTree().notifyListeners(SWT.DefaultSelection, event);
        for (Shell shell : Display.getDefault().getShells()) {
            if (!before.contains(shell)) {
                assertEquals("weblogic-application.xml", shell.getText());
                assertEquals("<weblogic-application/>\n", Gui.all(shell, Text.class).get(0).getText());
                return;
            }
        }
        throw new AssertionError("no editor opened");
    }

}
