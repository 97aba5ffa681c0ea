/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): the views and editors of a window.
 */
package org.eclipse.ui;

import org.eclipse.core.runtime.CoreException;

public interface IWorkbenchPage {

    /**
     * Opens the input in the editor of that id.
     *
     * @throws CoreException When the host has no such editor or the input cannot be read.
     */
    void openEditor(IEditorInput input, String editorId) throws CoreException;

}
