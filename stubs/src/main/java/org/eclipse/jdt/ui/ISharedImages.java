/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.ui): the Java UI's shared images.
 */
package org.eclipse.jdt.ui;

import org.eclipse.swt.graphics.Image;

public interface ISharedImages {

    Image getImage(String key);

}
