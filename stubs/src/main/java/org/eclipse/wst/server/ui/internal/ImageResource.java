/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal): the server UI's
 * images. The host has no image files: each key gives the missing-image picture.
 */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public final class ImageResource {

    private static ImageRegistry registry;

    private ImageResource() {
    }

    public static synchronized Image getImage(final String key) {
        if (registry == null) {
            registry = new ImageRegistry();
        }
        if (registry.getDescriptor(key) == null) {
            registry.put(key, ImageDescriptor.getMissingImageDescriptor());
        }
        return registry.get(key);
    }

}
