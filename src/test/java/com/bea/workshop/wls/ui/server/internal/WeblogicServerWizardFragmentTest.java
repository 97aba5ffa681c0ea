/*
 * Drives the new-server wizard end to end in a started workbench, so every check depends on the
 * steps before it. It saves a runtime on a private copy of the home folder and makes two domains,
 * one current and one older. On the domain page it checks the message for a folder without a
 * config, upgrades the older domain through a link and finishes a server on d1. It then rewrites
 * the home's domain registry to name a missing folder, creates a domain through the other link,
 * and finishes a second server on that domain.
 */
package com.bea.workshop.wls.ui.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.bea.workshop.wls.core.server.IWeblogicServer;

import host.Fixture;
import host.Gui;
import host.Workbench;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeblogicServerWizardFragmentTest {

    /**
     * Content placed in each domain's config.xml after its name and version, so every domain holds
     * a server named AdminServer.
     */
    private static final String ADMIN = "<server><name>AdminServer</name></server>";

    @Test
    void newServerOnDomainWithUpgradeAndNewDomainLinks(@TempDir final File ws, @TempDir final File tmp) throws Exception {
        final Workbench workbench = Workbench.start(ws);
        // The upgrade, the new domain and the rewritten domain-registry.xml are all written under
        // home, so they land in this copy and not in the shared target/weblogic-home.
        final File home = copy(new File("target/weblogic-home"), new File(tmp, "wlhome"));
        // Fixture.runtime builds the same runtime type id for version "100". The id and monitor
        // are null here, and save persists the runtime so the wizard can offer it.
        final IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType("com.bea.wlw.runtime100").createRuntime(null, null);
        runtime.setName("wls");
        runtime.setLocation(new org.eclipse.core.runtime.Path(home.getPath()));
        runtime.save(false, null);
        final File d1 = Fixture.domain(tmp, "d1", "10.0.0.0", ADMIN);
        final File old = Fixture.domain(tmp, "old", "9.2.0.0", ADMIN);

        WizardDialog dialog = nextPage(workbench);
        final WizardPage page = (WizardPage) dialog.getCurrentPage();
        // In Gui.all's depth-first order the domain path is taken as the second combo, so adding
        // or reordering combos on the page moves it.
        final Combo path = Gui.all(dialog.getShell(), Combo.class).get(1);
        // tmp holds only the domain folders and no config/config.xml of its own, so the page
        // rejects it.
        path.setText(tmp.getPath());
        assertEquals(tmp + " is not a WebLogic domain: it has no config/config.xml.", page.getMessage());
        path.setText(old.getPath());
        assertEquals("The domain " + old + " is of version 9.2.0.0; upgrade it to the WebLogic Server version 10.0.0.0.", page.getMessage());
        // Hyperlink index 1 is the upgrade link, and it is visible only while the chosen domain's
        // version differs from the runtime's.
        final List<Hyperlink> links = Gui.all(dialog.getShell(), Hyperlink.class);
        assertTrue(links.get(1).getVisible());
        Gui.activate(links.get(1));
        // The upgrade rewrites old's config.xml in place, after which the page clears its message
        // and hides the link again.
        assertTrue(Files.readString(new File(old, "config/config.xml").toPath()).contains("<domain-version>10.0.0.0<"));
        assertEquals(null, page.getMessage());
        assertFalse(links.get(1).getVisible());

        // d1 is chosen and the page is left and entered once more before Finish.
        path.setText(d1.getPath());
        Gui.click(Gui.button(dialog.getShell(), "< Back"));
        Gui.click(Gui.button(dialog.getShell(), "Next >"));
        Gui.click(Gui.button(dialog.getShell(), "Finish"));
        // The workspace is a fresh temp folder, so this is the first and only server; the second
        // one is found at index 1 below.
        final IServer server = ServerCore.getServers()[0];
        // The server name ends with the domain folder name in brackets.
        assertEquals("WebLogic Server v10.0 [d1]", server.getName());
        assertEquals(d1.getPath(), ((IWeblogicServer) server.loadAdapter(IWeblogicServer.class, null)).getDomainPath().toOSString());

        final File gone = new File(tmp, "gone");
        // The registry lists only "gone", a folder never made, so the combo built from the
        // registry must leave it out.
        Files.writeString(new File(home, "domain-registry.xml").toPath(), "<domain-registry>\n  <domain location=\"" + gone + "\"/>\n</domain-registry>\n");
        dialog = nextPage(workbench);
        // Hyperlink index 0 creates a domain under home/user_projects/domains/base_domain.
        Gui.activate(Gui.all(dialog.getShell(), Hyperlink.class).get(0));
        final String created = new File(home, "user_projects/domains/base_domain").getPath();
        assertTrue(new File(created, "startWebLogic.sh").canExecute());
        // Going back and forward again rebuilds the domain list, which must then show the created
        // domain.
        Gui.click(Gui.button(dialog.getShell(), "< Back"));
        Gui.click(Gui.button(dialog.getShell(), "Next >"));
        final Combo domains = Gui.all(dialog.getShell(), Combo.class).get(1);
        assertTrue(Arrays.asList(domains.getItems()).contains(created));
        assertFalse(Arrays.asList(domains.getItems()).contains(gone.getPath()));
        domains.setText(created);
        Gui.click(Gui.button(dialog.getShell(), "Finish"));
        assertEquals(created, ((IWeblogicServer) ServerCore.getServers()[1].loadAdapter(IWeblogicServer.class, null)).getDomainPath().toOSString());
    }

    /**
     * Opens a fresh new-server wizard and presses Next once, so the caller's current page is the
     * one after the first page.
     */
    private static WizardDialog nextPage(final Workbench workbench) throws Exception {
        final WizardDialog dialog = (WizardDialog) workbench.open("new-server");
        Gui.click(Gui.button(dialog.getShell(), "Next >"));
        return dialog;
    }

    /**
     * Files.walk lists a folder before its contents, so each directory is created before anything
     * is copied into it, starting with to itself. Files.copy without REPLACE_EXISTING throws if a
     * target already exists, so to must not exist yet. COPY_ATTRIBUTES carries file attributes
     * such as the executable bit over to the copy.
     */
    private static File copy(final File from, final File to) throws Exception {
        try (Stream<Path> paths = Files.walk(from.toPath())) {
            // The cast lets the stream be used in a for-each loop while try-with-resources still
            // closes the walk.
            for (Path p : (Iterable<Path>) paths::iterator) {
                Files.copy(p, to.toPath().resolve(from.toPath().relativize(p)), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        return to;
    }

}
