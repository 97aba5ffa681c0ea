/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): the file-system backed resources.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * A resource is its workspace path; its location is that path under the workspace directory.
 */
public abstract class Resource implements IResource {

    protected final IPath path;

    protected Resource(final IPath path) {
        this.path = path.makeAbsolute();
    }

    public String getName() {
        return this.path.segmentCount() == 0 ? "" : this.path.lastSegment();
    }

    public IPath getFullPath() {
        return this.path;
    }

    public IPath getLocation() {
        return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(this.path);
    }

    public boolean exists() {
        // Checks only the file system; the real resource exists only when it is in the workspace's
        // resource tree, so a file written to disk without a refresh does not count there.
        return getLocation().toFile().exists();
    }

    public IProject getProject() {
        return this.path.segmentCount() == 0 ? null : new Project(this.path.segment(0));
    }

    public IMarker[] findMarkers(final String type, final boolean includeSubtypes, final int depth) throws CoreException {
        // includeSubtypes is ignored here, while the real lookup also returns markers of subtypes
        // when it is true.
        return Marker.find(this.path, type, depth);
    }

    public boolean contains(final ISchedulingRule rule) {
        return rule instanceof IResource && this.path.isPrefixOf(((IResource) rule).getFullPath());
    }

    public boolean isConflicting(final ISchedulingRule rule) {
        return rule instanceof IResource
            && (contains(rule) || ((IResource) rule).getFullPath().isPrefixOf(this.path));
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && obj.getClass() == getClass() && ((Resource) obj).path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.path.toString();
    }

    /**
     * A resource that holds others.
     */
    public abstract static class Container extends Resource implements IContainer {

        protected Container(final IPath path) {
            super(path);
        }

        public IFile getFile(final IPath relative) {
            return new File(this.path.append(relative));
        }

        public IFolder getFolder(final IPath relative) {
            return new Folder(this.path.append(relative));
        }
    }

}
