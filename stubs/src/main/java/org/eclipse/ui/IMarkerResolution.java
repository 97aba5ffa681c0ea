/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): a quick fix of a marker.
 */
package org.eclipse.ui;

import org.eclipse.core.resources.IMarker;

public interface IMarkerResolution {

    /**
     * @return The text the Quick Fix dialog shows for this fix.
     */
    String getLabel();

    /**
     * Makes the fix.
     */
    void run(IMarker marker);

}
