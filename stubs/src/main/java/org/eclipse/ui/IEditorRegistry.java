/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): the editors the host offers.
 */
package org.eclipse.ui;

public interface IEditorRegistry {

    /**
     * @return The editor for files of that name.
     */
    IEditorDescriptor getDefaultEditor(String fileName);

}
