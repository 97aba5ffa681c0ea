/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.ui): access to the Java UI.
 */
package org.eclipse.jdt.ui;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jface.resource.ImageDescriptor;

public final class JavaUI {

    private JavaUI() {
    }

    /**
     * @return The shared images; the host has none of its own, so each is the missing-image picture.
     */
    public static ISharedImages getSharedImages() {
        return key -> JavaPlugin.getImageDescriptorRegistry().get(ImageDescriptor.getMissingImageDescriptor());
    }

}
