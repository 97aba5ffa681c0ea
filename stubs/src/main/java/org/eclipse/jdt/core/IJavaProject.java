/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.core): the Java side of a project.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IJavaProject {

    IProject getProject();

    /**
     * @return The entries of the project's <code>.classpath</code>, none when it has none.
     */
    IClasspathEntry[] getRawClasspath() throws JavaModelException;

    /**
     * Writes the entries to the project's <code>.classpath</code>, keeping its output folder.
     */
    void setRawClasspath(IClasspathEntry[] entries, IProgressMonitor monitor) throws JavaModelException;

}
