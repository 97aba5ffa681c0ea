/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.core): a failure of the Java model.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.CoreException;

public class JavaModelException extends CoreException {

    private static final long serialVersionUID = 1L;

    public JavaModelException(final CoreException exception) {
        super(exception.getStatus());
    }

}
