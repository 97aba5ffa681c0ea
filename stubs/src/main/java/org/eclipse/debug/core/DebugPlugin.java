/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.core): the debug plug-in and its launch
 * manager.
 */
package org.eclipse.debug.core;

import org.eclipse.debug.internal.core.LaunchManager;

public final class DebugPlugin {

    private static final DebugPlugin DEFAULT = new DebugPlugin();

    private final ILaunchManager manager = new LaunchManager();

    private DebugPlugin() {
    }

    public static DebugPlugin getDefault() {
        return DEFAULT;
    }

    public ILaunchManager getLaunchManager() {
        return this.manager;
    }

}
