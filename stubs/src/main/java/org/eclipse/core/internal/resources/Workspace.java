/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): the workspace and its root.
 */
package org.eclipse.core.internal.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * The workspace directory holds the projects and <code>.metadata</code>.
 */
public final class Workspace implements IWorkspace {

    private final IWorkspaceRoot root = new Root();

    public IWorkspaceRoot getRoot() {
        return this.root;
    }

    private static final class Root extends Resource.Container implements IWorkspaceRoot {

        Root() {
            super(Path.ROOT);
        }

        @Override
        public IPath getLocation() {
            return new Path(Platform.getInstanceLocation().getAbsolutePath());
        }

        public IProject getProject(final String name) {
            return new Project(name);
        }

        public IProject[] getProjects() {
            final List<IProject> result = new ArrayList<IProject>();
            final String[] names = getLocation().toFile().list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (new java.io.File(getLocation().toFile(), name + "/.project").isFile()) {
                        result.add(new Project(name));
                    }
                }
            }
            return result.toArray(new IProject[result.size()]);
        }
    }

}
