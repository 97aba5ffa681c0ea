/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.ui.wizards): a container page that is
 * told the project and its build path before it is shown.
 */
package org.eclipse.jdt.ui.wizards;

import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;

public interface IClasspathContainerPageExtension {

    void initialize(IJavaProject project, IClasspathEntry[] currentEntries);

}
