/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): an editor, view or browser that cannot be
 * opened.
 */
package org.eclipse.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class PartInitException extends CoreException {

    private static final long serialVersionUID = 1L;

    public PartInitException(final IStatus status) {
        super(status);
    }

}
