/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): where an editor lives in the workbench.
 */
package org.eclipse.ui;

public interface IEditorSite {

}
