/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): a project
 * and the facets installed on it.
 */
package org.eclipse.wst.common.project.facet.core;

import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public interface IFacetedProject {

    boolean hasProjectFacet(IProjectFacet facet);

    /**
     * @return The installed facets' versions.
     */
    Set<IProjectFacetVersion> getProjectFacets();

    IRuntime getPrimaryRuntime();

    Set<IRuntime> getTargetedRuntimes();

    /**
     * Makes the project target these runtimes; the primary stays if it is among them, else the
     * first becomes primary.
     */
    void setTargetedRuntimes(Set<IRuntime> runtimes, IProgressMonitor monitor) throws CoreException;

    /**
     * @throws IllegalArgumentException When the project does not target the runtime.
     */
    void setPrimaryRuntime(IRuntime runtime, IProgressMonitor monitor) throws CoreException;

    /**
     * Makes the changes of the project's facets.
     */
    void modify(Set<Action> actions, IProgressMonitor monitor) throws CoreException;

    /**
     * Installs the facet version on the project.
     */
    void installProjectFacet(IProjectFacetVersion fv, Object config, IProgressMonitor monitor) throws CoreException;

    /**
     * A change of a project's facets, as {@link ProjectFacetsManager#check} checks it.
     */
    final class Action {

        /**
         * Lacks UNINSTALL, which the WTP Action.Type also has.
         */
        public enum Type {
            INSTALL,
            VERSION_CHANGE
        }

        private final Type type;

        private final IProjectFacetVersion fv;

        /**
         * The config is dropped here, while WTP's Action keeps it for getConfig.
         */
        public Action(final Type type, final IProjectFacetVersion fv, final Object config) {
            this.type = type;
            this.fv = fv;
        }

        public Type getType() {
            return this.type;
        }

        public IProjectFacetVersion getProjectFacetVersion() {
            return this.fv;
        }
    }

}
