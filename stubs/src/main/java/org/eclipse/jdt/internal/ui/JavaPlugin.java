/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.internal.ui): the Java UI plug-in.
 */
package org.eclipse.jdt.internal.ui;

import org.eclipse.jdt.internal.ui.viewsupport.ImageDescriptorRegistry;

public final class JavaPlugin {

    private static ImageDescriptorRegistry imageDescriptorRegistry;

    private JavaPlugin() {
    }

    public static synchronized ImageDescriptorRegistry getImageDescriptorRegistry() {
        if (imageDescriptorRegistry == null) {
            imageDescriptorRegistry = new ImageDescriptorRegistry();
        }
        return imageDescriptorRegistry;
    }

}
