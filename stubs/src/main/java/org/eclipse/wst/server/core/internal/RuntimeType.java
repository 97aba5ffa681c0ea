/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): a runtime type
 * read from its org.eclipse.wst.server.core.runtimeTypes element.
 */
package org.eclipse.wst.server.core.internal;

import java.util.LinkedHashMap;
import java.util.UUID;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.model.RuntimeDelegate;

public final class RuntimeType implements IRuntimeType {

    private final IConfigurationElement element;

    public RuntimeType(final IConfigurationElement element) {
        this.element = element;
    }

    public String getId() {
        return this.element.getAttribute("id");
    }

    public String getName() {
        return this.element.getAttribute("name");
    }

    public String getVersion() {
        return this.element.getAttribute("version");
    }

    public IRuntimeWorkingCopy createRuntime(final String id, final IProgressMonitor monitor) {
        // Unlike WTP, which gives a new runtime a default name before setDefaults runs, this stub
        // sets no name here.
        final RuntimeWorkingCopy wc = new RuntimeWorkingCopy(this, new LinkedHashMap<String, String>(), null);
        wc.setAttribute("id", id == null ? UUID.randomUUID().toString() : id);
        wc.setAttribute("runtime-type-id", getId());
        wc.getDelegate().setDefaults(monitor);
        return wc;
    }

    RuntimeDelegate createDelegate() {
        return Base.create(this.element, RuntimeDelegate.class);
    }

    @Override
    public String toString() {
        return getName();
    }

}
