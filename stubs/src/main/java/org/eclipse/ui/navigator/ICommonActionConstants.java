/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.navigator): ids of the navigator's global
 * actions.
 */
package org.eclipse.ui.navigator;

public interface ICommonActionConstants {

    /** Run when an element is opened (double-clicked). */
    String OPEN = "org.eclipse.ui.navigator.Open";

}
