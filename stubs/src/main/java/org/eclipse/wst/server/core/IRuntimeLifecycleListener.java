/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): told when runtimes are
 * saved for the first time or saved again.
 */
package org.eclipse.wst.server.core;

public interface IRuntimeLifecycleListener {

    void runtimeAdded(IRuntime runtime);

    void runtimeChanged(IRuntime runtime);

}
