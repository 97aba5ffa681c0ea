package com.bea.workshop.wls.core.j2eelib;

import com.bea.workshop.wls.core.descriptors.DescriptorFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * The shared library modules service: the workspace's registry of library modules, kept in the
 * core plug-in's state folder <code>&lt;workspace&gt;/.metadata/.plugins/com.bea.workshop.wls.core</code>,
 * and the library references of a project's WebLogic descriptor (see
 * {@link DescriptorFactory#getDescriptorForWrite(IProject)}). References match by name alone.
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

    /**
     * @return The library references of the project's WebLogic descriptor, in document order.
     * @throws CoreException When the project has no WebLogic facet or its descriptor cannot be read.
     */
    public static List<LibraryModuleRef> getDescriptorReferences(final IProject project) throws CoreException {
        return DescriptorFactory.getDescriptorForWrite(project).getLibraryRefs();
    }

    /**
     * Adds the reference to the project's WebLogic descriptor, creating the descriptor when it is
     * missing. A reference of the same name is not looked for.
     *
     * @param modules Not used; the callers pass none.
     */
    public static void addLibraryModuleRef(final IProject project, final LibraryModuleRef ref, final String[] modules)
        throws CoreException {
        DescriptorFactory.getDescriptorForWrite(project).addLibraryRef(ref);
    }

    /**
     * Replaces the descriptor's reference of the old name with the new one.
     *
     * @throws CoreException When no reference has the old name.
     */
    public static void updateLibraryModuleRef(final IProject project, final String oldName, final LibraryModuleRef newRef)
        throws CoreException {
        if (!DescriptorFactory.getDescriptorForWrite(project).updateLibraryRef(oldName, newRef)) {
            throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No library reference " + oldName //$NON-NLS-1$
                + " in the WebLogic descriptor of " + project.getName())); //$NON-NLS-1$
        }
    }

    /**
     * Removes the descriptor's references of the reference's name, whatever their versions.
     */
    public static void removeLibraryModuleRef(final IProject project, final LibraryModuleRef ref) throws CoreException {
        DescriptorFactory.getDescriptorForWrite(project).removeLibraryRef(ref.getName());
    }

}
