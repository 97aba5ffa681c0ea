/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a marker, a note of a type on a
 * resource (a problem, for instance) with named attributes. The workspace keeps its markers in
 * <workspace>/.metadata/.plugins/org.eclipse.core.resources/markers.xml.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IMarker {

    /** The attribute holding the marker's text. */
    String MESSAGE = "message";

    /**
     * @throws CoreException When the marker no longer exists.
     */
    String getType() throws CoreException;

    IResource getResource();

    /**
     * @return The attribute's value, as text, or null when the marker has no such attribute.
     * @throws CoreException When the marker no longer exists.
     */
    Object getAttribute(String name) throws CoreException;

}
