/*
 * Replacement for the maker's common library: gives the operations that follow an export the
 * exported archive to work on, exploded, and packs it again at the end.
 */
package com.bea.workshop.common.wtp.java.core.export;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;

public interface IArchiveProcessor {

    void initialize();

    /**
     * Packs the exploded archives again.
     */
    void close();

    /**
     * @return The directory, ending in '/', that holds the project's exploded archive, or null.
     */
    String getTempLocationFor(IProject project);

    /**
     * Copies a file or folder of the project into its exploded archive.
     */
    IStatus copy(IProject project, String src);

    /**
     * Copies a file or folder of the project to the path inside its exploded archive.
     */
    IStatus copy(IProject project, String src, String destination);

    /**
     * Copies a file or folder of one project to the path inside another's exploded archive.
     */
    IStatus copy(IProject srcProject, String src, IProject destProject, String destination);

    /**
     * Copies a file or folder to a path inside an exploded archive.
     */
    IStatus copy(String src, String destination);

}
