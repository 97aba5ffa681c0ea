/*
 * Finds the projects that must move together and moves each one to a chosen WebLogic facet
 * runtime. getRelatedProjects walks project references in both directions, breadth first, starting
 * from one project. migrate retargets one project's runtimes and brings its WebLogic web and EAR
 * facet versions in line with the runtime's WebLogic Server component. The two methods share no
 * state, so a caller gathers the set first and then calls migrate once per project.
 */
package com.bea.workshop.wls.core.migration;

import com.bea.workshop.wls.core.WlsRuntimeUtil;
import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.core.facets.WlsWebFacet;
import com.bea.workshop.wls.core.server.CorePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.componentcore.internal.resources.VirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

/**
 * Moves projects to another WebLogic runtime.
 */
public class FacetMigrator {

    /**
     * @return The project and the projects related to it, and theirs: those that one of them
     *         references (in its <code>.project</code> file or as a module in its component file)
     *         or that reference one of them. Only open faceted projects are taken, and only
     *         through them are others reached.
     */
    public Set<IProject> getRelatedProjects(final IProject project) {
        // Insertion order keeps the start project first and the rest in discovery order; the set
        // also marks visited projects so reference cycles end.
        final Set<IProject> result = new LinkedHashSet<IProject>();
        final IProject[] all = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        // Queue of projects still to visit; it may hold repeats, which the contains check below
        // skips.
        final List<IProject> next = new ArrayList<IProject>(Arrays.asList(project));
        while (!next.isEmpty()) {
            final IProject p = next.remove(0);
            // A project that is not faceted is neither added nor expanded, so projects reachable
            // only through it stay out of the result.
            if (!result.contains(p) && isFaceted(p)) {
                result.add(p);
                next.addAll(getReferencedProjects(p));
                // Reverse references need a scan of every workspace project for each visited
                // project, so with n projects and k visited, getReferencedProjects runs roughly k
                // times n times.
                for (IProject other : all) {
                    if (getReferencedProjects(other).contains(p)) {
                        next.add(other);
                    }
                }
            }
        }
        return result;
    }

    /**
     * @return Whether the project is open and has facets; one whose facets cannot be read counts,
     *         so that its migration tells of it.
     */
    private static boolean isFaceted(final IProject project) {
        try {
            return ProjectFacetsManager.create(project) != null;
        } catch (CoreException e) {
            return true;
        }
    }

    private static Set<IProject> getReferencedProjects(final IProject project) {
        final Set<IProject> result = new LinkedHashSet<IProject>();
        try {
            // A failure to read the .project references is only logged; the component references
            // below are still collected.
            result.addAll(Arrays.asList(project.getReferencedProjects()));
        } catch (CoreException e) {
            CorePlugin.log(e.getStatus());
        }
        // Binary references are archives with no workspace project behind them, so they are
        // skipped.
        for (IVirtualReference ref : new VirtualComponent(project).getReferences()) {
            if (!ref.getReferencedComponent().isBinary()) {
                result.add(ref.getReferencedComponent().getProject());
            }
        }
        return result;
    }

    /**
     * Makes the project target the runtime as its primary runtime, in place of the WebLogic
     * runtimes it targeted, and gives its WebLogic facets the version of the runtime's WebLogic
     * Server component.
     *
     * @param runtime A facet runtime with a WebLogic Server component.
     * @throws CoreException When the project has no facets or they cannot be read or written.
     */
    public void migrate(final IProject project, final IRuntime runtime, final IProgressMonitor monitor) throws CoreException {
        final IFacetedProject fproj = ProjectFacetsManager.create(project);
        if (fproj == null) {
            throw new CoreException(CorePlugin.createErrorStatus("Project " + project.getName() //$NON-NLS-1$
                + " is closed or has no facets.")); //$NON-NLS-1$
        }
        // The chosen runtime goes first, then the targeted runtimes without a WebLogic Server
        // component; other WebLogic runtimes are dropped, and the set keeps an already targeted
        // runtime only once.
        final Set<IRuntime> targets = new LinkedHashSet<IRuntime>();
        targets.add(runtime);
        for (IRuntime target : fproj.getTargetedRuntimes()) {
            if (WlsRuntimeUtil.getWlsRuntimeComponent(target) == null) {
                targets.add(target);
            }
        }
        fproj.setTargetedRuntimes(targets, monitor);
        // The primary runtime must already be among the targeted ones, which the previous call
        // ensures, so the order of these two calls matters.
        fproj.setPrimaryRuntime(runtime, monitor);

        // Relies on the documented precondition that the runtime has a WebLogic Server component.
        final String version = WlsRuntimeUtil.getWlsRuntimeComponent(runtime).getRuntimeComponentVersion().getVersionString();
        final Set<IFacetedProject.Action> actions = new HashSet<IFacetedProject.Action>();
        for (IProjectFacetVersion fv : fproj.getProjectFacets()) {
            final String id = fv.getProjectFacet().getId();
            // Only the WebLogic web and EAR facets change, and only when their version string
            // differs; for example a facet at 9.2 with a component version of 10.0 gets a
            // VERSION_CHANGE to 10.0.
            if ((id.equals(WlsWebFacet.ID) || id.equals(WlsEarFacet.ID)) && !fv.getVersionString().equals(version)) {
                // getVersion(version) looks up the facet's version for that string; the action
                // passes no configuration object.
                actions.add(new IFacetedProject.Action(IFacetedProject.Action.Type.VERSION_CHANGE,
                    fv.getProjectFacet().getVersion(version), null));
            }
        }
        // Called even when no facet needs a change, with an empty action set.
        fproj.modify(actions, monitor);
    }

}
