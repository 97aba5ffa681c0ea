/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a resource holding others.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {

    IFile getFile(IPath path);

    IFolder getFolder(IPath path);

}
