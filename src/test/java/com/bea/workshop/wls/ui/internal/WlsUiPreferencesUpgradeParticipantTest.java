/*
 * Plants the old library modules metadata folder in the workspace and runs the upgrade, which must
 * delete it. A second run must leave the plug-in metadata folders unchanged, and the workspace
 * must have no log file.
 */
package com.bea.workshop.wls.ui.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import host.Workbench;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WlsUiPreferencesUpgradeParticipantTest {

    @Test
    void upgradeDeletesTheOldLibraryModulesMetadata(@TempDir final File ws) throws Exception {
        final File old = new File(ws, ".metadata/.plugins/com.bea.wlw.libmodules.ui");
        old.mkdirs();
        Files.writeString(new File(old, "modules.xml").toPath(), "<modules/>");
        final Workbench workbench = Workbench.start(ws);

        workbench.open("upgrade");
        assertFalse(old.exists());
        // This snapshot of the metadata plug-in folders after the first upgrade is the baseline
        // for the second run.
        final String[] left = new File(ws, ".metadata/.plugins").list();
        workbench.open("upgrade");
        assertEquals(left.length, new File(ws, ".metadata/.plugins").list().length);
        // The log file is checked only by its absence.
        assertFalse(new File(ws, ".metadata/.log").exists(), "the start logged an error");
    }

}
