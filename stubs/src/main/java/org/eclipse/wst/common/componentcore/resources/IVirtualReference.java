/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.componentcore.resources): one
 * module's reference to another, which puts the other's archive at a path inside its own.
 */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.runtime.IPath;

public interface IVirtualReference {

    IVirtualComponent getReferencedComponent();

    /**
     * @return The folder inside the referring module's archive, e.g. "/" or "/WEB-INF/lib".
     */
    IPath getRuntimePath();

    /**
     * @return The file name of the referenced archive there.
     */
    String getArchiveName();

}
