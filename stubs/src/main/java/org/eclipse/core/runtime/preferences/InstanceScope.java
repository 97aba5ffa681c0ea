/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.runtime.preferences): the workspace's scope.
 */
package org.eclipse.core.runtime.preferences;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Preferences of this workspace, under <code>.metadata/.plugins/org.eclipse.core.runtime</code>.
 */
public final class InstanceScope implements IScopeContext {

    public InstanceScope() {
    }

    public IPath getLocation() {
        return new Path(new File(Platform.getMetadataLocation(), ".plugins/org.eclipse.core.runtime").getAbsolutePath());
    }

}
