/*
 * Reads back the list of files that one expanded library provider recorded; it only reads, and an
 * unreadable record is logged rather than thrown.
 */
package com.bea.workshop.wls.core.j2eelib;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * The files that expanded library providers put into projects. A provider that extracts a
 * library's archives into a project records what it wrote in the core plug-in's state folder, in
 * <code>installed-files/&lt;provider id&gt;.txt</code>, one path a line, so that uninstalling can
 * list and delete them.
 */
public final class ExpandedJ2EELibrariesInstalledFilesFramework {

    private ExpandedJ2EELibrariesInstalledFilesFramework() {
    }

    /**
     * @param providerId The provider's id.
     * @return The recorded files in their order; empty when none are recorded.
     */
    public static List<String> getInstalledFiles(final String providerId) {
        final List<String> result = new ArrayList<String>();
        // The provider id becomes the file name, so a provider id x is looked up as
        // installed-files/x.txt under the plug-in's state location.
        final File record = new File(LibraryModulesSvc.getStateLocation(), "installed-files/" + providerId + ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
        // No record file, or a directory in its place, means nothing is recorded and gives an
        // empty list.
        if (record.isFile()) {
            try {
                for (String line : Files.readAllLines(record.toPath(), StandardCharsets.UTF_8)) {
                    // Lines are trimmed and blank ones dropped, so stray whitespace or empty lines
                    // in the record do no harm.
                    if (line.trim().length() > 0) {
                        result.add(line.trim());
                    }
                }
            } catch (IOException e) {
                // readAllLines reads the whole file before returning, so a failure leaves the list
                // empty rather than partial; the error is logged and the empty list returned.
                Platform.log(new Status(IStatus.ERROR, LibraryModulesSvc.PLUGIN_ID, "Cannot read " + record, e)); //$NON-NLS-1$
            }
        }
        return result;
    }

}
