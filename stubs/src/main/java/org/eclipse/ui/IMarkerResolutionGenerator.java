/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): makes the quick fixes of markers; registered
 * through org.eclipse.ui.ide.markerResolution for a marker type.
 */
package org.eclipse.ui;

import org.eclipse.core.resources.IMarker;

public interface IMarkerResolutionGenerator {

    /**
     * @return The fixes for the marker, none when there are none.
     */
    IMarkerResolution[] getResolutions(IMarker marker);

}
