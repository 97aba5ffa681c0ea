/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): saved state of a part. The host keeps none.
 */
package org.eclipse.ui;

public interface IMemento {

}
