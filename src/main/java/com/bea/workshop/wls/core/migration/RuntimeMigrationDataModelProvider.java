/*
 * Supplies the WTP data model behind a runtime migration: it declares three properties and returns
 * an operation that reads them. The operation migrates every project in PROJECTS to
 * SELECTED_RUNTIME through FacetMigrator and collects the server modules of those that succeed. It
 * then adds those modules to SELECTED_SERVER in one saved working copy. Failures are gathered into
 * the result instead of thrown, so one bad project does not stop the rest.
 */
package com.bea.workshop.wls.core.migration;

import com.bea.workshop.common.wtp.core.RuntimeBridgeUtil;
import com.bea.workshop.wls.core.server.CorePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerUtil;

/**
 * The data model of a runtime migration: the projects, the WebLogic runtime they are to target
 * and the server, if any, they are to be added to. Its operation migrates them.
 */
public class RuntimeMigrationDataModelProvider extends AbstractDataModelProvider implements IRuntimeMigrationDataModelProperties {

    @Override
    @SuppressWarnings("unchecked")
    public Set getPropertyNames() {
        // Keeps the base provider's property names and adds the three migration ones; the raw Set
        // type follows the framework's signature.
        final Set names = super.getPropertyNames();
        names.add(PROJECTS);
        names.add(SELECTED_RUNTIME);
        names.add(SELECTED_SERVER);
        return names;
    }

    @Override
    public IDataModelOperation getDefaultOperation() {
        // A new operation on each call; it reads the model only when executed.
        return new RuntimeMigrationOperation();
    }

    /**
     * Migrates each project with {@link FacetMigrator#migrate}, then adds the modules of those
     * migrated to the server. The result is a MultiStatus of the failures, OK when there are none.
     */
    private static final class RuntimeMigrationOperation extends AbstractDataModelOperation {

        @Override
        @SuppressWarnings("unchecked")
        public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
            // PROJECTS and SELECTED_RUNTIME must be set before execution, since both are used
            // below without a null check; SELECTED_SERVER may be null.
            final Set<IProject> projects = (Set<IProject>) this.model.getProperty(PROJECTS);
            final IRuntime runtime = (IRuntime) this.model.getProperty(SELECTED_RUNTIME);
            final IServer server = (IServer) this.model.getProperty(SELECTED_SERVER);
            // The MultiStatus starts OK with no children; each error child added later raises its
            // severity to ERROR.
            final MultiStatus result = new MultiStatus(CorePlugin.PLUGIN_ID, 0, "Migration of the projects to " //$NON-NLS-1$
                + runtime.getName(), null);
            final List<IModule> modules = new ArrayList<IModule>();
            // One unit of work per project.
            monitor.beginTask(result.getMessage(), projects.size());
            for (IProject project : projects) {
                try {
                    // The model holds a server-core runtime, and bridge gives the facet runtime
                    // that migrate takes.
                    new FacetMigrator().migrate(project, RuntimeBridgeUtil.bridge(runtime), monitor);
                    // A module is recorded only after its project migrates, so the server later
                    // gets only migrated projects.
                    modules.add(ServerUtil.getModule(project));
                } catch (CoreException e) {
                    result.add(new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID, "Cannot migrate project " //$NON-NLS-1$
                        + project.getName() + ": " + e.getStatus().getMessage(), e)); //$NON-NLS-1$
                }
                // Counted whether the project failed or not, so progress reaches the task total.
                monitor.worked(1);
            }
            // The server is touched only when one was chosen and at least one project migrated.
            if (server != null && !modules.isEmpty()) {
                try {
                    final IServerWorkingCopy wc = server.createWorkingCopy();
                    // Adds all collected modules in one change and removes none; save(false, ...)
                    // writes the working copy without forcing it over conflicting changes.
                    wc.modifyModules(modules.toArray(new IModule[modules.size()]), new IModule[0], monitor);
                    wc.save(false, monitor);
                } catch (CoreException e) {
                    result.add(new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID, "Cannot add the projects to server " //$NON-NLS-1$
                        + server.getName() + ": " + e.getStatus().getMessage(), e)); //$NON-NLS-1$
                }
            }
            monitor.done();
            return result;
        }
    }

}
