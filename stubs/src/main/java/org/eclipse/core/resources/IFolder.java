/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a folder.
 */
package org.eclipse.core.resources;

public interface IFolder extends IContainer {

}
