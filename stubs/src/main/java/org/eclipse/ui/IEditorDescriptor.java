/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): an editor the host offers.
 */
package org.eclipse.ui;

public interface IEditorDescriptor {

    String getId();

}
