/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.runtime): the running platform, its
 * workspace location, log and extension registry.
 */
package org.eclipse.core.runtime;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.osgi.framework.Bundle;

/**
 * The workspace directory is the system property <code>osgi.instance.area</code>, which the host
 * sets from its first argument.
 */
public final class Platform {

    private static ExtensionRegistry registry;

    private Platform() {
    }

    public static synchronized IExtensionRegistry getExtensionRegistry() {
        if (registry == null) {
            registry = new ExtensionRegistry();
        }
        return registry;
    }

    /**
     * @return The plug-in's bundle, or null when no plugin.xml of it is on the class path.
     */
    public static Bundle getBundle(final String symbolicName) {
        getExtensionRegistry();
        return registry.getBundle(symbolicName);
    }

    /**
     * @return The workspace directory.
     */
    public static File getInstanceLocation() {
        // Reads the property as a plain path, defaulting to user.dir, and returns a File; the real
        // method returns a Location whose value is a URL.
        return new File(System.getProperty("osgi.instance.area", System.getProperty("user.dir"))).getAbsoluteFile();
    }

    /**
     * @return The workspace's <code>.metadata</code> directory.
     */
    public static File getMetadataLocation() {
        return new File(getInstanceLocation(), ".metadata");
    }

    /**
     * Appends a status, its children and its exception to <code>.metadata/.log</code>.
     */
    public static synchronized void log(final IStatus status) {
        final File file = new File(getMetadataLocation(), ".log");
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            write(out, status, "!ENTRY");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void write(final PrintWriter out, final IStatus status, final String tag) {
        out.println(tag + " " + status.getPlugin() + " " + status.getSeverity() + " " + status.getCode() + " " + new Date());
        out.println("!MESSAGE " + status.getMessage());
        if (status.getException() != null) {
            out.println("!STACK");
            status.getException().printStackTrace(out);
        }
        for (IStatus child : status.getChildren()) {
            write(out, child, "!SUBENTRY");
        }
        out.println();
    }

}
