/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.plugin): the J2EE UI
 * plug-in, which the host starts; its dialog settings are kept like every plug-in's, in
 * .metadata/.plugins/org.eclipse.jst.j2ee.ui/dialog_settings.xml.
 */
package org.eclipse.jst.j2ee.internal.plugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class J2EEUIPlugin extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "org.eclipse.jst.j2ee.ui";

    private static J2EEUIPlugin plugin;

    public J2EEUIPlugin() {
        plugin = this;
    }

    public static J2EEUIPlugin getDefault() {
        return plugin;
    }

    /**
     * @return The image of the key: the host's art is not at hand, so a blank placeholder of the
     *         image's size in icons/ beside this class.
     */
    public ImageDescriptor getImageDescriptor(final String key) {
        return ImageDescriptor.createFromFile(J2EEUIPlugin.class, "icons/" + key + ".gif");
    }

    /**
     * @return The plug-in's image of that key, the placeholder of {@link #getImageDescriptor}.
     */
    public Image getImage(final String key) {
        if (getImageRegistry().getDescriptor(key) == null) {
            getImageRegistry().put(key, getImageDescriptor(key));
        }
        return getImageRegistry().get(key);
    }

}
