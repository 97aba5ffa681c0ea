/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.resources): the workspace and its root.
 */
package org.eclipse.core.internal.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The workspace directory holds the projects and <code>.metadata</code>. The changes made through
 * the resources are gathered while an operation runs and sent as one PRE_BUILD event at its end.
 */
public final class Workspace implements IWorkspace {

    private final IWorkspaceRoot root = new Root();

    private final List<IResourceChangeListener> listeners = new CopyOnWriteArrayList<IResourceChangeListener>();

    /** The kind of each changed resource by path, since the last event. */
    private final Map<IPath, Integer> changes = new LinkedHashMap<IPath, Integer>();

    private int depth;

    public IWorkspaceRoot getRoot() {
        return this.root;
    }

    public void addResourceChangeListener(final IResourceChangeListener listener, final int eventMask) {
        // The eventMask is ignored and every listener gets every event; the real workspace sends a
        // listener only the event types in its mask.
        this.listeners.add(listener);
    }

    public void removeResourceChangeListener(final IResourceChangeListener listener) {
        this.listeners.remove(listener);
    }

    public void run(final IWorkspaceRunnable action, final ISchedulingRule rule, final int flags,
                    final IProgressMonitor monitor) throws CoreException {
        final IProgressMonitor pm = monitor == null ? new NullProgressMonitor() : monitor;
        // The flags are ignored: changes are always held until the outermost run ends, as with
        // AVOID_UPDATE, while the real workspace may report them during a run made without that
        // flag.
        Job.getJobManager().beginRule(rule, pm);
        synchronized (this) {
            this.depth++;
        }
        try {
            action.run(pm);
        } finally {
            synchronized (this) {
                this.depth--;
            }
            Job.getJobManager().endRule(rule);
            broadcast();
        }
    }

    /**
     * Notes a change; outside an operation it is reported at once.
     */
    void changed(final IPath path, final int kind) {
        synchronized (this) {
            final Integer old = this.changes.get(path);
            this.changes.put(path, old != null && old == IResourceDelta.ADDED && kind == IResourceDelta.CHANGED ? old : kind);
        }
        broadcast();
    }

    private void broadcast() {
        final Map<IPath, Integer> sent;
        synchronized (this) {
            if (this.depth > 0 || this.changes.isEmpty()) {
                return;
            }
            sent = new LinkedHashMap<IPath, Integer>(this.changes);
            this.changes.clear();
        }
        final IResourceDelta delta = new Delta(Path.ROOT, sent);
        for (IResourceChangeListener listener : this.listeners) {
            listener.resourceChanged(new IResourceChangeEvent() {
                public IResourceDelta getDelta() {
                    return delta;
                }
            });
        }
    }

    /**
     * The changes at and under a path.
     */
    private static final class Delta implements IResourceDelta {

        private final IPath path;

        private final Map<IPath, Integer> changes;

        Delta(final IPath path, final Map<IPath, Integer> changes) {
            this.path = path;
            this.changes = changes;
        }

        public IResourceDelta findMember(final IPath member) {
            final IPath full = this.path.append(member);
            for (IPath changed : this.changes.keySet()) {
                if (full.isPrefixOf(changed)) {
                    return new Delta(full, this.changes);
                }
            }
            return null;
        }

        public int getKind() {
            final Integer kind = this.changes.get(this.path);
            return kind == null ? CHANGED : kind;
        }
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
            // Lists the folders on disk that hold a .project file; the real root lists the
            // projects created in or imported into the workspace, not whatever sits on disk.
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
