/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): a saved runtime.
 */
package org.eclipse.wst.server.core.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.model.RuntimeDelegate;

public class Runtime extends Base implements IRuntime {

    final RuntimeType type;

    private RuntimeDelegate delegate;

    Runtime(final RuntimeType type, final Map<String, String> attributes) {
        super(attributes);
        this.type = type;
    }

    public IPath getLocation() {
        final String location = getAttribute("location", null);
        return location == null ? null : Path.fromPortableString(location);
    }

    public IRuntimeType getRuntimeType() {
        return this.type;
    }

    public IRuntimeWorkingCopy createWorkingCopy() {
        return new RuntimeWorkingCopy(this.type, new LinkedHashMap<String, String>(this.map), this);
    }

    RuntimeDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = this.type.createDelegate();
            this.delegate.initialize(this);
        }
        return this.delegate;
    }

    public Object loadAdapter(final Class<?> adapter, final IProgressMonitor monitor) {
        if (adapter.isInstance(this)) {
            return this;
        }
        return adapter.isInstance(getDelegate()) ? this.delegate : null;
    }

    /**
     * @return The runtime, or its delegate once it is loaded, when either is of the class.
     */
    public <T> T getAdapter(final Class<T> adapter) {
        // Unlike WTP, this stub checks no adapter factories from the platform adapter manager
        // after the delegate, so adapters contributed that way are not found here.
        if (adapter.isInstance(this)) {
            return adapter.cast(this);
        }
        return adapter.isInstance(this.delegate) ? adapter.cast(this.delegate) : null;
    }

    public IStatus validate(final IProgressMonitor monitor) {
        return getDelegate().validate();
    }

}
