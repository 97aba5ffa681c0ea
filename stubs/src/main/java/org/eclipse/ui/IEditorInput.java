/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): what an editor edits.
 */
package org.eclipse.ui;

public interface IEditorInput {

}
