/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.core): an entry of a Java build path.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathEntry {

    int CPE_LIBRARY = 1;

    int CPE_PROJECT = 2;

    int CPE_SOURCE = 3;

    int CPE_VARIABLE = 4;

    /** A classpath container: the path's first segment is the container's id. */
    int CPE_CONTAINER = 5;

    /**
     * @return One of the <code>CPE_*</code> kinds.
     */
    int getEntryKind();

    IPath getPath();

    /**
     * @return The attached source, or null.
     */
    IPath getSourceAttachmentPath();

}
