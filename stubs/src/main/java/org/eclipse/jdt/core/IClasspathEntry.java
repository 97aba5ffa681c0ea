/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.core): an entry of a Java build path.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathEntry {

    IPath getPath();

    /**
     * @return The attached source, or null.
     */
    IPath getSourceAttachmentPath();

}
