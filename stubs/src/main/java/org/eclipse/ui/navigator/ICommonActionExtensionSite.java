/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.navigator): what an action provider is given.
 */
package org.eclipse.ui.navigator;

import org.eclipse.jface.viewers.StructuredViewer;

public interface ICommonActionExtensionSite {

    StructuredViewer getStructuredViewer();

}
