/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.internal.ui): the Java UI's images. The
 * host has none of its own, so they are the missing-image picture.
 */
package org.eclipse.jdt.internal.ui;

import org.eclipse.jface.resource.ImageDescriptor;

public final class JavaPluginImages {

    public static final ImageDescriptor DESC_WIZBAN_ADD_LIBRARY = ImageDescriptor.getMissingImageDescriptor();

    public static final ImageDescriptor DESC_OBJS_SOURCE_ATTACH_ATTRIB = ImageDescriptor.getMissingImageDescriptor();

    public static final ImageDescriptor DESC_OBJS_JAVADOC_LOCATION_ATTRIB = ImageDescriptor.getMissingImageDescriptor();

    private JavaPluginImages() {
    }

}
