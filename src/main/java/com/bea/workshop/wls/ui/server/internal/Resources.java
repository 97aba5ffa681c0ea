package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Provides for the storage and retrieval of globalized resource values.
 *
 */
public final class Resources {

    /**
     * Registry key for the wizard banner, which is stored from BAN_IMAGE. The other images use
     * their path as the key.
     */
    public static final String WIZBAN_IMAGE = "bannerlogo";

    private static final String BAN_IMAGE = "/icons/wizban/bea_logo.gif";
    
    public static final String BEA_LOGO_XTRA_SMALL = "/icons/obj16/bea_logo_xsm.gif";
    public static final String BEA_LOGO = "/icons/obj16/bea_logo.gif";

    private static final ResourceBundle resourceBundle = ResourceBundle
            .getBundle("com.bea.workshop.wls.ui.server.internal.Resources");

    private static final ImageRegistry imageRegistry = new ImageRegistry();
    static {
        // Register the image descriptors of the plugin's icons
    	Bundle bundle = WlsUiPlugin.getInstance().getBundle();
    	ImageDescriptor desc;
    	
        desc = ImageDescriptor.createFromURL(bundle.getEntry(BAN_IMAGE));
        imageRegistry.put(WIZBAN_IMAGE, desc);

        desc = ImageDescriptor.createFromURL(bundle.getEntry(BEA_LOGO));
        imageRegistry.put(BEA_LOGO, desc);

        desc = ImageDescriptor.createFromURL(bundle.getEntry(BEA_LOGO_XTRA_SMALL));
        imageRegistry.put(BEA_LOGO_XTRA_SMALL, desc);
    }

    /**
     * Returns the string with the provided message key.
     * @param key The key for string to retrieve.
     * @param messageArgs The arguments to format into the key message.
     * @return The formatted string.
     */
    public static String getString(final String key, final Object... messageArgs) {
        // Formats with String.format only when arguments are given, so a message containing '%' is
        // returned as is when there are no arguments. A missing key returns the key itself.
        try {
            if (messageArgs == null || messageArgs.length == 0) {
                return resourceBundle.getString(key);
            } else {
                return String.format(resourceBundle.getString(key), messageArgs);
            }
        } catch (final MissingResourceException e) {
            // just return the key as placeholder text
            return key;
        }
    }

    /**
     * Returns the registry image, and falls back to the descriptor when that image is null or
     * disposed. Returns null for an unknown key.
     */
    public static Image getImage(final String key) {
        Image image = imageRegistry.get(key);
        if (image != null && !image.isDisposed()) {
            return image;
        }
        final ImageDescriptor descriptor = getImageDescriptor(key);
        if (descriptor != null) {
            image = descriptor.createImage();
            imageRegistry.remove(key);
            imageRegistry.put(key, image);
        }
        return image;
    }

    public static ImageDescriptor getImageDescriptor(final String key) {
        return imageRegistry.getDescriptor(key);
    }

}
