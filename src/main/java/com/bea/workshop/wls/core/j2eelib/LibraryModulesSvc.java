/*
 * Static entry points tying the library module registry to projects. getRegistry builds one shared
 * registry lazily from the plug-in state folder. The descriptor methods delegate to the WebLogic
 * descriptor obtained for writing. The classpath methods rewrite the raw build path and find
 * library entries through libraryName, which decodes container paths with LibraryModuleContainer.
 * Descriptor and build path are changed by separate calls, so keeping them in step is left to the
 * caller.
 */
package com.bea.workshop.wls.core.j2eelib;

import com.bea.workshop.wls.core.descriptors.DescriptorFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * The shared library modules service: the workspace's registry of library modules, kept in the
 * core plug-in's state folder <code>&lt;workspace&gt;/.metadata/.plugins/com.bea.workshop.wls.core</code>,
 * and the library references of a project's WebLogic descriptor (see
 * {@link DescriptorFactory#getDescriptorForWrite(IProject)}) or of its build path (its
 * {@link LibraryModuleContainer} entries). References match by name alone.
 */
public final class LibraryModulesSvc {

    static final String PLUGIN_ID = "com.bea.workshop.wls.core"; //$NON-NLS-1$

    /**
     * Created on the first getRegistry call and kept for the life of the class; all access goes
     * through the synchronized getter.
     */
    private static LibraryModuleRegistry registry;

    private LibraryModulesSvc() {
    }

    /**
     * @return The workspace's registry, read from its file on first use.
     */
    public static synchronized LibraryModuleRegistry getRegistry() {
        // The class lock makes two first callers share one registry instead of each reading the
        // file.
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
        // Runs on every call; the result of mkdirs is ignored, so an existing folder and a failed
        // creation look alike.
        dir.mkdirs();
        return dir;
    }

    static File getStateLocation() {
        // Built afresh on each call from Platform.getMetadataLocation; nothing here creates the
        // folder.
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
            // Passing null for the name, versions and maps leaves them to LibraryModule. Both an
            // IOException from LibraryModule and the registry's conflict exception are rethrown as
            // CoreException carrying the original message.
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
        // updateLibraryRef reports through its boolean whether a reference of the old name was
        // found; false becomes the exception so the caller learns that nothing changed.
        if (!DescriptorFactory.getDescriptorForWrite(project).updateLibraryRef(oldName, newRef)) {
            throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No library reference " + oldName //$NON-NLS-1$
                + " in the WebLogic descriptor of " + project.getName())); //$NON-NLS-1$
        }
    }

    /**
     * Removes the descriptor's references of the reference's name, whatever their versions.
     */
    public static void removeLibraryModuleRef(final IProject project, final LibraryModuleRef ref) throws CoreException {
        // Only the reference's name is used, so its versions and newer flag play no part in what
        // is removed.
        DescriptorFactory.getDescriptorForWrite(project).removeLibraryRef(ref.getName());
    }

    /**
     * Adds the reference to the project's WebLogic descriptor alone, as
     * {@link #addLibraryModuleRef(IProject, LibraryModuleRef, String[])} does.
     */
    public static void addToDescriptor(final IProject project, final LibraryModuleRef ref, final String[] modules)
        throws CoreException {
        // Plain delegation; both method names lead to the same descriptor change.
        addLibraryModuleRef(project, ref, modules);
    }

    /**
     * Replaces the descriptor's reference of the old name with the new one, as
     * {@link #updateLibraryModuleRef(IProject, String, LibraryModuleRef)} does.
     */
    public static void updateInDescriptor(final IProject project, final String oldName, final LibraryModuleRef newRef)
        throws CoreException {
        updateLibraryModuleRef(project, oldName, newRef);
    }

    /**
     * Removes the descriptor's references of the name, whatever their versions.
     */
    public static void removeFromDescriptor(final IProject project, final String libraryName) throws CoreException {
        // Makes the same change as removeLibraryModuleRef, for callers that hold only the name.
        DescriptorFactory.getDescriptorForWrite(project).removeLibraryRef(libraryName);
    }

    /**
     * Removes the project's build path entries of the library's container, whatever their
     * versions; the other entries stay as they are.
     */
    public static void removeFromClasspath(final IProject project, final String libraryName) throws CoreException {
        final List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
        final IJavaProject jproj = JavaCore.create(project);
        // Rebuilds the raw classpath without the matching entries; entries of other kinds give a
        // null name, which never equals libraryName, so they are kept in order.
        for (IClasspathEntry entry : jproj.getRawClasspath()) {
            if (!libraryName.equals(libraryName(entry))) {
                entries.add(entry);
            }
        }
        // The whole array replaces the old raw classpath in one call, with no progress monitor.
        jproj.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), null);
    }

    /**
     * Replaces the project's first build path entry of the old library name with the container
     * entry of the new reference, in its place.
     *
     * @throws CoreException When no entry is of the old name.
     */
    public static void updateInClasspath(final IProject project, final String oldName, final LibraryModuleRef newRef)
        throws CoreException {
        final IJavaProject jproj = JavaCore.create(project);
        final IClasspathEntry[] entries = jproj.getRawClasspath();
        // Only the first matching entry is replaced; any later entry of the same name stays.
        for (int i = 0; i < entries.length; i++) {
            if (oldName.equals(libraryName(entries[i]))) {
                // The new entry is built from the reference's path alone, so the old entry's
                // exported flag, access rules and extra attributes are not carried over.
                entries[i] = JavaCore.newContainerEntry(LibraryModuleContainer.convert(newRef));
                jproj.setRawClasspath(entries, null);
                return;
            }
        }
        throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No library reference " + oldName //$NON-NLS-1$
            + " on the build path of " + project.getName())); //$NON-NLS-1$
    }

    /**
     * @return The library name of a library module container entry, or null for another entry.
     */
    private static String libraryName(final IClasspathEntry entry) {
        // An entry counts only if it is a container whose first segment is the container id; its
        // name is then decoded, so a path ending in my+lib/spec=1.0 gives "my lib".
        return entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER
            && entry.getPath().segment(0).equals(LibraryModuleContainer.CONTAINER_ID)
            ? LibraryModuleContainer.convert(entry.getPath()).getName() : null;
    }

}
