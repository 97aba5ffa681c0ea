/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.model): the base of the
 * class that a runtime type's plugin.xml names; it keeps its settings as attributes of the runtime.
 */
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.internal.Base;

public abstract class RuntimeDelegate {

    private IRuntime runtime;

    /**
     * Binds the delegate to the runtime or working copy it serves; the host calls it once.
     */
    public final void initialize(final IRuntime theRuntime) {
        this.runtime = theRuntime;
    }

    public final IRuntime getRuntime() {
        return this.runtime;
    }

    /**
     * Gives a new runtime its first settings.
     */
    public void setDefaults(final IProgressMonitor monitor) {
    }

    /**
     * @return An error when the runtime has no name or another runtime has its name.
     */
    public IStatus validate() {
        final String name = this.runtime.getName();
        if (name == null || name.trim().length() == 0) {
            return new Status(IStatus.ERROR, "org.eclipse.wst.server.core", "Enter a name for the runtime.");
        }
        if (ServerUtil.isRuntimeNameInUse(this.runtime, name)) {
            return new Status(IStatus.ERROR, "org.eclipse.wst.server.core", "The name " + name + " is already in use.");
        }
        return Status.OK_STATUS;
    }

    protected final String getAttribute(final String key, final String defaultValue) {
        return ((Base) this.runtime).getAttribute(key, defaultValue);
    }

    /**
     * Sets the attribute of the working copy; null removes it.
     */
    protected final void setAttribute(final String key, final String value) {
        ((Base) this.runtime).setAttribute(key, value);
    }

}
