/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.plugin): the base of a UI plug-in's activator.
 */
package org.eclipse.ui.plugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Adds an image registry and dialog settings, kept in the plug-in's state folder as
 * <code>dialog_settings.xml</code> and saved when the plug-in stops.
 */
public abstract class AbstractUIPlugin extends Plugin {

    private ImageRegistry imageRegistry;

    private DialogSettings dialogSettings;

    public AbstractUIPlugin() {
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        // On stop this only writes the dialog settings, while Eclipse also saves the preference
        // store and disposes the image registry.
        if (this.dialogSettings != null) {
            this.dialogSettings.save(dialogSettingsFile().getPath());
        }
        super.stop(context);
    }

    protected void initializeImageRegistry(final ImageRegistry reg) {
    }

    public ImageRegistry getImageRegistry() {
        if (this.imageRegistry == null) {
            this.imageRegistry = new ImageRegistry();
            initializeImageRegistry(this.imageRegistry);
        }
        return this.imageRegistry;
    }

    public IDialogSettings getDialogSettings() {
        if (this.dialogSettings == null) {
            this.dialogSettings = new DialogSettings("Workbench");
            // Only the state folder's file is read here, while Eclipse falls back to a
            // dialog_settings.xml shipped inside the plug-in.
            if (dialogSettingsFile().isFile()) {
                try {
                    this.dialogSettings.load(dialogSettingsFile().getPath());
                } catch (IOException e) {
                    // a damaged file starts the settings afresh
                }
            }
        }
        return this.dialogSettings;
    }

    private File dialogSettingsFile() {
        return new File(getStateLocation().toFile(), "dialog_settings.xml");
    }

    /**
     * @return The image at the path inside the plug-in, or null when the plug-in has no such file.
     */
    public static ImageDescriptor imageDescriptorFromPlugin(final String pluginId, final String imageFilePath) {
        final Bundle bundle = Platform.getBundle(pluginId);
        final URL url = bundle == null ? null : bundle.getEntry(imageFilePath);
        return url == null ? null : ImageDescriptor.createFromURL(url);
    }

}
