/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.runtime): the base of a plug-in's activator.
 */
package org.eclipse.core.runtime;

import java.io.File;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * A plug-in: its bundle, its state folder under the workspace metadata, and its log.
 */
public abstract class Plugin {

    private Bundle bundle;

    public void start(final BundleContext context) throws Exception {
        this.bundle = context.getBundle();
    }

    public void stop(final BundleContext context) throws Exception {
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    /**
     * @return <code>&lt;workspace&gt;/.metadata/.plugins/&lt;plug-in id&gt;</code>, created on demand.
     */
    public final IPath getStateLocation() {
        final File dir = new File(Platform.getMetadataLocation(), ".plugins/" + this.bundle.getSymbolicName());
        dir.mkdirs();
        return new Path(dir.getAbsolutePath());
    }

    public final ILog getLog() {
        return new ILog() {
            public void log(final IStatus status) {
                Platform.log(status);
            }
        };
    }

}
