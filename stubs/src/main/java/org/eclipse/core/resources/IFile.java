/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a file.
 */
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFile extends IResource {

    /**
     * Creates the file, and the folders it needs, with the content.
     *
     * @throws CoreException When the file exists or cannot be written.
     */
    void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException;

    /**
     * Makes the file a link to the file at the location in the file system, kept in the project's
     * .project file.
     *
     * @throws CoreException When the file exists or the link cannot be written.
     */
    void createLink(IPath localLocation, int updateFlags, IProgressMonitor monitor) throws CoreException;

    /**
     * @throws CoreException When the file does not exist or cannot be written.
     */
    void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException;

}
