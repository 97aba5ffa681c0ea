package com.bea.workshop.wls.core.j2eelib;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * The shared library modules service: the workspace's registry of library modules, kept in the
 * core plug-in's state folder <code>&lt;workspace&gt;/.metadata/.plugins/com.bea.workshop.wls.core</code>.
 */
public final class LibraryModulesSvc {

    static final String PLUGIN_ID = "com.bea.workshop.wls.core"; //$NON-NLS-1$

    private static LibraryModuleRegistry registry;

    private LibraryModulesSvc() {
    }

    /**
     * @return The workspace's registry, read from its file on first use.
     */
    public static synchronized LibraryModuleRegistry getRegistry() {
        if (registry == null) {
            registry = new LibraryModuleRegistry(new File(getStateLocation(), "library-modules.xml"), getTempDir()); //$NON-NLS-1$
        }
        return registry;
    }

    /**
     * @return The folder where library modules extract their nested jars and classes.
     */
    public static File getTempDir() {
        final File dir = new File(getStateLocation(), "temp"); //$NON-NLS-1$
        dir.mkdirs();
        return dir;
    }

    static File getStateLocation() {
        return new File(Platform.getMetadataLocation(), ".plugins/" + PLUGIN_ID); //$NON-NLS-1$
    }

    /**
     * Registers an archive with the name and versions of its manifest.
     *
     * @throws CoreException When the archive is not a library module, or a module of the same name
     *             and versions is registered.
     */
    public static void registerLibraryModule(final File archive) throws CoreException {
        try {
            getRegistry().add(new LibraryModule(archive, null, null, null, null, null, getTempDir()));
        } catch (IOException e) {
            throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
        } catch (IllegalArgumentException e) {
            throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
        }
    }

}
