/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a project, a folder of the
 * workspace directory holding a .project file.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IContainer {

    boolean isOpen();

    void create(IProgressMonitor monitor) throws CoreException;

    void open(IProgressMonitor monitor) throws CoreException;

    IFile getFile(String name);

    /**
     * @return The open projects that the <code>.project</code> file lists under &lt;projects&gt;.
     */
    IProject[] getReferencedProjects() throws CoreException;

}
