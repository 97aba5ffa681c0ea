/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): a file.
 */
package org.eclipse.core.internal.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Writes go to the file system and are reported to the workspace's listeners. A linked file's
 * location is the one its project's .project file gives.
 */
public final class File extends Resource implements IFile {

    public File(final IPath path) {
        super(path);
    }

    @Override
    public IPath getLocation() {
        final IPath link = this.path.segmentCount() > 1 ? new Project(this.path.segment(0)).linkLocation(this.path.removeFirstSegments(1)) : null;
        return link == null ? super.getLocation() : link;
    }

    public void createLink(final IPath localLocation, final int updateFlags, final IProgressMonitor monitor) throws CoreException {
        if (exists()) {
            throw error("Resource " + this.path + " already exists.", null);
        }
        new Project(this.path.segment(0)).addLink(this.path.removeFirstSegments(1), localLocation);
        ((Workspace) ResourcesPlugin.getWorkspace()).changed(this.path, IResourceDelta.ADDED);
    }

    public void create(final InputStream source, final boolean force, final IProgressMonitor monitor) throws CoreException {
        if (exists()) {
            throw error("Resource " + this.path + " already exists.", null);
        }
        write(source, IResourceDelta.ADDED);
    }

    /**
     * keepHistory is ignored, so no local-history copy is saved, unlike Eclipse.
     */
    public void setContents(final InputStream source, final boolean force, final boolean keepHistory,
                            final IProgressMonitor monitor) throws CoreException {
        if (!exists()) {
            throw error("Resource " + this.path + " does not exist.", null);
        }
        write(source, IResourceDelta.CHANGED);
    }

    private void write(final InputStream source, final int kind) throws CoreException {
        final java.io.File file = getLocation().toFile();
        try {
            // Missing parent folders are made here, whereas Eclipse's IFile.create fails when the
            // parent does not exist.
            file.getParentFile().mkdirs();
            // written in place, as the IDE does: an existing file keeps its mode
            Files.write(file.toPath(), source.readAllBytes());
        } catch (IOException e) {
            throw error("Cannot write " + this.path, e);
        }
        ((Workspace) ResourcesPlugin.getWorkspace()).changed(this.path, kind);
    }

    private static CoreException error(final String message, final Exception e) {
        return new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", message, e));
    }

}
