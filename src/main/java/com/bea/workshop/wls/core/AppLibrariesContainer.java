/*
 * Converts an EAR project into a classpath container entry and back. The project's name becomes
 * the second segment of the container path and is read back from there, so the two methods undo
 * each other for any project whose name is a single path segment.
 */
package com.bea.workshop.wls.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;

/**
 * The classpath container of an EAR's application libraries. Its path names the EAR project:
 * <code>com.bea.workshop.wls.core.APP_LIBRARIES/&lt;project&gt;</code>.
 */
public final class AppLibrariesContainer {

    /**
     * The id of the container, the first segment of its paths.
     */
    public static final String CONTAINER_ID = "com.bea.workshop.wls.core.APP_LIBRARIES"; //$NON-NLS-1$

    private AppLibrariesContainer() {
    }

    /**
     * @return The container entry of the EAR project's libraries.
     */
    public static IClasspathEntry convert(final IProject earProject) {
        // A project named shopEar gives an entry whose path is
        // com.bea.workshop.wls.core.APP_LIBRARIES/shopEar.
        return JavaCore.newContainerEntry(new Path(CONTAINER_ID).append(earProject.getName()));
    }

    /**
     * @param entry A container entry of this container.
     * @return The EAR project the entry names, or null when it names none.
     */
    public static IProject convert(final IClasspathEntry entry) {
        final IPath path = entry.getPath();
        // A path holding only the container id has no project segment, so it gives null. Otherwise
        // the workspace project of that name is returned even if it does not exist.
        return path.segmentCount() < 2 ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(1));
    }

}
