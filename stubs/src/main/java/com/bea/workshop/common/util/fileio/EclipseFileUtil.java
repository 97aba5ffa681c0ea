/*
 * Replacement for the maker's common library: file operations.
 */
package com.bea.workshop.common.util.fileio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class EclipseFileUtil {

    private EclipseFileUtil() {
    }

    /**
     * Copies the file, replacing the destination and making its missing folders.
     */
    public static void copyFile(final File src, final File dest) throws IOException {
        dest.getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

}
