/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.part): a workspace file as an editor's input.
 */
package org.eclipse.ui.part;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorInput;

public class FileEditorInput implements IEditorInput {

    private final IFile file;

    public FileEditorInput(final IFile file) {
        // A null file is accepted here, while Eclipse's FileEditorInput throws
        // IllegalArgumentException for it.
        this.file = file;
    }

    public IFile getFile() {
        return this.file;
    }

}
