/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.ide): opening workspace files in editors.
 */
package org.eclipse.ui.ide;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

public final class IDE {

    private IDE() {
    }

    /**
     * Opens the file in the page's editor of that id.
     */
    public static void openEditor(final IWorkbenchPage page, final IFile file, final String editorId) throws PartInitException {
        // This returns nothing, while Eclipse's IDE.openEditor returns the opened editor part.
        try {
            page.openEditor(new FileEditorInput(file), editorId);
        } catch (CoreException e) {
            throw new PartInitException(e.getStatus());
        }
    }

}
