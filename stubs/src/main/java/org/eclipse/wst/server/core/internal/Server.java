/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): a saved server:
 * its delegate, its behaviour delegate (the server type's behaviourClass), which starts and stops
 * it, its launch configuration, its state and publish states, and its listeners.
 */
package org.eclipse.wst.server.core.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IPublishListener;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

public class Server extends Base implements org.eclipse.wst.server.core.IServer {

    final ServerType type;

    private ServerDelegate delegate;

    private ServerBehaviourDelegate behaviour;

    private volatile int serverState = STATE_UNKNOWN;

    /** The publish states a publish reads: the server's, and each module's by name. */
    private int serverPublishState;

    private final Map<String, Integer> modulePublishStates = new HashMap<String, Integer>();

    private final List<IServerListener> listeners = new CopyOnWriteArrayList<IServerListener>();

    private final List<IPublishListener> publishListeners = new CopyOnWriteArrayList<IPublishListener>();

    Server(final ServerType type, final Map<String, String> attributes) {
        super(attributes);
        this.type = type;
    }

    public String getHost() {
        return getAttribute("host", "localhost");
    }

    public IServerType getServerType() {
        return this.type;
    }

    public IRuntime getRuntime() {
        return ServerCore.findRuntime(getAttribute("runtime-id", ""));
    }

    public int getServerState() {
        return this.serverState;
    }

    /**
     * Sets the state; when it changes, the listeners hear a SERVER_CHANGE | STATE_CHANGE event.
     */
    public void setServerState(final int state) {
        if (state != this.serverState) {
            this.serverState = state;
            fireServerEvent(ServerEvent.SERVER_CHANGE | ServerEvent.STATE_CHANGE);
        }
    }

    void fireServerEvent(final int kind) {
        final ServerEvent event = new ServerEvent(kind, this, this.serverState);
        for (IServerListener listener : this.listeners) {
            listener.serverChanged(event);
        }
    }

    public void addServerListener(final IServerListener listener) {
        this.listeners.add(listener);
    }

    public void removeServerListener(final IServerListener listener) {
        this.listeners.remove(listener);
    }

    public void addPublishListener(final IPublishListener listener) {
        this.publishListeners.add(listener);
    }

    public void removePublishListener(final IPublishListener listener) {
        this.publishListeners.remove(listener);
    }

    public IModule[] getModules() {
        final List<IModule> modules = new ArrayList<IModule>();
        for (String name : getAttribute("modules", "").split(",")) {
            if (name.trim().length() > 0) {
                modules.add(() -> name.trim());
            }
        }
        return modules.toArray(new IModule[modules.size()]);
    }

    public void setServerPublishState(final int state) {
        this.serverPublishState = state;
    }

    public void setModulePublishState(final IModule[] modules, final int state) {
        for (IModule module : modules) {
            this.modulePublishStates.put(module.getName(), state);
        }
    }

    /**
     * @return The server's own folder under .metadata/.plugins/org.eclipse.wst.server.core, created
     *         on demand.
     */
    public IPath getTempDirectory() {
        final File dir = Base.file("tmp-" + getId());
        dir.mkdirs();
        return new Path(dir.getAbsolutePath());
    }

    public void start(final String launchMode, final IProgressMonitor monitor) throws CoreException {
        final ServerBehaviourDelegate b = getBehaviourDelegate(monitor);
        if (b == null) {
            throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "The server " + getName() + " cannot be started."));
        }
        b.start(launchMode, monitor);
    }

    public void stop(final boolean force) {
        final ServerBehaviourDelegate b = getBehaviourDelegate(null);
        if (b != null) {
            b.stop(force);
        }
    }

    /**
     * @return The behaviour delegate, created and bound on first use, or null when the type has none.
     */
    public synchronized ServerBehaviourDelegate getBehaviourDelegate(final IProgressMonitor monitor) {
        if (this.behaviour == null) {
            this.behaviour = this.type.createBehaviourDelegate();
            if (this.behaviour != null) {
                this.behaviour.initialize(this);
            }
        }
        return this.behaviour;
    }

    public ILaunchConfiguration getLaunchConfiguration(final boolean create, final IProgressMonitor monitor) throws CoreException {
        final ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        final ILaunchConfigurationType launchType = manager.getLaunchConfigurationType(this.type.getLaunchConfigId());
        for (ILaunchConfiguration config : manager.getLaunchConfigurations(launchType)) {
            if (getId().equals(config.getAttribute("server-id", ""))) {
                return config;
            }
        }
        if (!create) {
            return null;
        }
        final ILaunchConfigurationWorkingCopy wc = launchType.newInstance(null, getName());
        wc.setAttribute("server-id", getId());
        getBehaviourDelegate(monitor).setupLaunchConfiguration(wc, monitor);
        return wc.doSave();
    }

    public IServerWorkingCopy createWorkingCopy() {
        final ServerWorkingCopy wc = new ServerWorkingCopy(this.type, new LinkedHashMap<String, String>(this.map), this);
        wc.setRuntime(getRuntime());
        return wc;
    }

    ServerDelegate getDelegate() {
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
        if (adapter.isInstance(getDelegate())) {
            return this.delegate;
        }
        final ServerBehaviourDelegate b = getBehaviourDelegate(monitor);
        return adapter.isInstance(b) ? b : null;
    }

    /**
     * @return The server, or its delegate once it is loaded, when either is of the class.
     */
    public <T> T getAdapter(final Class<T> adapter) {
        // Unlike WTP, this stub checks neither the behaviour delegate nor the platform adapter
        // manager; only loadAdapter reaches the behaviour delegate.
        if (adapter.isInstance(this)) {
            return adapter.cast(this);
        }
        return adapter.isInstance(this.delegate) ? adapter.cast(this.delegate) : null;
    }

}
