/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): an editable copy
 * of a runtime, with a delegate of its own.
 */
package org.eclipse.wst.server.core.internal;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;

public class RuntimeWorkingCopy extends Runtime implements IRuntimeWorkingCopy {

    private Runtime original;

    RuntimeWorkingCopy(final RuntimeType type, final Map<String, String> attributes, final Runtime original) {
        super(type, attributes);
        this.original = original;
    }

    @Override
    public IRuntimeWorkingCopy createWorkingCopy() {
        return this;
    }

    public void setLocation(final IPath path) {
        setAttribute("location", path == null ? null : path.toPortableString());
    }

    public IRuntime getOriginal() {
        return this.original;
    }

    /**
     * This stub ignores force, so a stale copy still overwrites its original; WTP rejects an
     * unforced save when the original has changed since the copy was made.
     */
    public IRuntime save(final boolean force, final IProgressMonitor monitor) throws CoreException {
        this.original = ResourceManager.getInstance().saveRuntime(this, this.original);
        return this.original;
    }

}
