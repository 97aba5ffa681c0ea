/*
 * Reads the file names in zip archives written by the export tests, either from the archive itself
 * or from an archive stored inside it. Directory entries are skipped in both cases.
 */
package com.bea.workshop.wls.ui.export;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Reads the archives that the export tests make.
 */
final class Archives {

    /**
     * Only static helpers, so no instances are made.
     */
    private Archives() {
    }

    /**
     * @return The files of an archive, sorted.
     */
    static List<String> entries(final File archive) throws IOException {
        final List<String> names = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(archive)) {
            zip.stream().filter(e -> !e.isDirectory()).forEach(e -> names.add(e.getName()));
        }
        // Passing null sorts by natural String order, in which uppercase sorts before lowercase.
        names.sort(null);
        return names;
    }

    /**
     * @return The files of an archive inside the archive.
     */
    static List<String> entries(final File archive, final String nested) throws IOException {
        final List<String> names = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(archive); ZipInputStream in = new ZipInputStream(zip.getInputStream(zip.getEntry(nested)))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (!e.isDirectory()) {
                    names.add(e.getName());
                }
            }
        }
        return names;
    }

}
