/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a file.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public final class File extends Resource implements IFile {

    public File(final IPath path) {
        super(path);
    }

}
