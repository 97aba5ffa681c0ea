/*
 * Replacement for the maker's common library: extracts an archive into a directory.
 */
package com.bea.workshop.common.wtp.java.core.export;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UnZipper {

    private final File destDir;

    private final File archive;

    /**
     * @param destDir The directory to extract into.
     * @param archiveFile The archive.
     */
    public UnZipper(final String destDir, final String archiveFile) {
        this.destDir = new File(destDir);
        this.archive = new File(archiveFile);
    }

    /**
     * @throws IOException When the archive cannot be read, or an entry would land outside the
     *         directory.
     */
    public void unzip() throws IOException {
        final String root = this.destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(this.archive))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                final File target = new File(this.destDir, entry.getName());
                if (!(target.getCanonicalPath() + File.separator).startsWith(root)) {
                    throw new IOException("Entry " + entry.getName() + " is outside " + this.destDir); //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

}
