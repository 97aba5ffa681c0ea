/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): finds out a
 * server's real state in the background, by asking its behaviour delegate.
 */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

public class UpdateServerJob extends Job {

    private final IServer server;

    public UpdateServerJob(final IServer server) {
        super("Updating " + server.getName());
        this.server = server;
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
        final ServerBehaviourDelegate behaviour = ((Server) this.server).getBehaviourDelegate(monitor);
        if (behaviour != null) {
            behaviour.initialize(monitor);
        }
        return Status.OK_STATUS;
    }

}
