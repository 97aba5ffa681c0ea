/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.internal.ui.viewsupport): images made
 * once per descriptor.
 */
package org.eclipse.jdt.internal.ui.viewsupport;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The images live until the display is disposed.
 */
public final class ImageDescriptorRegistry {

    private final Map<ImageDescriptor, Image> images = new HashMap<ImageDescriptor, Image>();

    public ImageDescriptorRegistry() {
        Display.getDefault().disposeExec(() -> this.images.values().forEach(Image::dispose));
    }

    /**
     * A null descriptor throws here, where JDT's registry gives the missing-image picture.
     */
    public Image get(final ImageDescriptor descriptor) {
        return this.images.computeIfAbsent(descriptor, d -> d.createImage());
    }

}
