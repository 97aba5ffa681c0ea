/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.core): the Java side of a project.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;

public interface IJavaProject {

    IProject getProject();

}
