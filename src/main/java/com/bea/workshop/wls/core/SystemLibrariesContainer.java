/*
 * Holds the one container path shared by every project and hands out each project's library
 * definition. The path carries no project, so the jars differ between projects only through the
 * definition read from each project.
 */
package com.bea.workshop.wls.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The classpath container of the WebLogic Server system libraries. Its one path is the same for
 * every project; the jars it holds are each project's own {@link SystemLibrariesContainerDef}.
 */
public final class SystemLibrariesContainer {

    /**
     * The path of the container's entries, its id.
     */
    public static final IPath CONTAINER_PATH = new Path("com.bea.workshop.wls.core.SYSTEM_LIBRARIES"); //$NON-NLS-1$

    private SystemLibrariesContainer() {
    }

    /**
     * @return The project's definition as last saved.
     */
    public static SystemLibrariesContainerDef getContainerDef(final IProject project) {
        // A fresh definition is read from the settings file on every call. An instance edited
        // elsewhere is seen here only after its save.
        return new SystemLibrariesContainerDef(project);
    }

}
