/*
 * Replacement for the maker's common library: packs a directory into an archive.
 */
package com.bea.workshop.common.wtp.java.core.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Zipper {

    private final File sourceDir;

    private final File archive;

    /**
     * @param sourceDir The directory whose content is packed.
     * @param archiveFile The archive to write, replaced if it exists.
     */
    public Zipper(final String sourceDir, final String archiveFile) {
        this.sourceDir = new File(sourceDir);
        this.archive = new File(archiveFile);
    }

    public void zip() throws IOException {
        this.archive.getAbsoluteFile().getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(this.archive))) {
            add(out, this.sourceDir, ""); //$NON-NLS-1$
        }
    }

    private static void add(final ZipOutputStream out, final File dir, final String prefix) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                out.putNextEntry(new ZipEntry(prefix + file.getName() + "/")); //$NON-NLS-1$
                out.closeEntry();
                add(out, file, prefix + file.getName() + "/"); //$NON-NLS-1$
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
        }
    }

}
