/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a folder.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;

public final class Folder extends Resource.Container implements IFolder {

    public Folder(final IPath path) {
        super(path);
    }

}
