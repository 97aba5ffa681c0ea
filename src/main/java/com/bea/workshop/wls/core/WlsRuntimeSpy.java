/*
 * Relays WTP runtime lifecycle events for WebLogic runtimes to listeners contributed through an
 * extension point. start registers a single instance with ServerCore. The listener classes are
 * created lazily on the first WebLogic event and then kept for the life of that instance.
 */
package com.bea.workshop.wls.core;

import com.bea.workshop.wls.core.server.CorePlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeLifecycleListener;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Watches the WTP runtimes and tells its listeners when a WebLogic runtime is added or changed.
 * The listeners are the classes of the <code>com.bea.workshop.wls.core.runtimeListeners</code>
 * extensions.
 */
public final class WlsRuntimeSpy implements IRuntimeLifecycleListener {

    /**
     * Told of the WebLogic runtimes' lifecycle.
     */
    public interface IListener {

        void handleEvent(IRuntime runtime, EventType type);

    }

    /**
     * What happened to a runtime.
     */
    public enum EventType {
        ADDED, CHANGED
    }

    private static final String EXTENSION_POINT = "com.bea.workshop.wls.core.runtimeListeners"; //$NON-NLS-1$

    /**
     * Set only once by start; it also acts as the marker that registration has already happened.
     */
    private static WlsRuntimeSpy instance;

    /**
     * Null until the first WebLogic event; filled by getListeners under this instance's lock.
     */
    private List<IListener> listeners;

    private WlsRuntimeSpy() {
    }

    /**
     * Starts watching, once.
     */
    public static synchronized void start() {
        // Guarded by the class lock, so concurrent or repeated calls register at most one listener
        // with ServerCore.
        if (instance == null) {
            instance = new WlsRuntimeSpy();
            ServerCore.addRuntimeLifecycleListener(instance);
        }
    }

    public void runtimeAdded(final IRuntime runtime) {
        fire(runtime, EventType.ADDED);
    }

    public void runtimeChanged(final IRuntime runtime) {
        fire(runtime, EventType.CHANGED);
    }

    private void fire(final IRuntime runtime, final EventType type) {
        // Events for other runtimes return here, before any listener class is loaded.
        if (!WebLogicServerUtil.isWebLogicRuntime(runtime)) {
            return;
        }
        for (IListener listener : getListeners()) {
            // Each listener is isolated: a RuntimeException from one is logged and the rest are
            // still told.
            try {
                listener.handleEvent(runtime, type);
            } catch (RuntimeException e) {
                CorePlugin.log(CorePlugin.createErrorStatus(e.toString()));
            }
        }
    }

    /**
     * Synchronized so two events arriving together cannot both create the listener list. Listeners
     * are then called in extension registry order.
     */
    private synchronized List<IListener> getListeners() {
        if (this.listeners == null) {
            this.listeners = new ArrayList<IListener>();
            for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
                try {
                    // The class attribute must name an IListener. A class that cannot be created
                    // is logged and left out, while the others still load.
                    this.listeners.add((IListener) el.createExecutableExtension("class")); //$NON-NLS-1$
                } catch (CoreException e) {
                    CorePlugin.log(e.getStatus());
                }
            }
        }
        return this.listeners;
    }

}
