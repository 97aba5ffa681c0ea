/*
 * Replacement for the maker's common library: file helpers.
 */
package com.bea.workshop.common.util.fileio;

import java.io.File;
import java.io.IOException;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delete(final File file) throws IOException {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

}
