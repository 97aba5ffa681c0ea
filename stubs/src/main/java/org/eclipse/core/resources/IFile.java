/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a file.
 */
package org.eclipse.core.resources;

public interface IFile extends IResource {

}
