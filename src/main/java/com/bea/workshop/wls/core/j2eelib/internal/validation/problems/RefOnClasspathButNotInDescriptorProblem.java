/*
 * Problem that carries, besides the project and reference kept by LibraryRefProblem, the project
 * whose WebLogic descriptor lacks the reference; ProblemFactory fills it from
 * ATTR_DESCRIPTOR_PROJECT or else the marker's own project.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

/**
 * A library on the project's build path that the WebLogic descriptor deploying the project does
 * not reference. The descriptor may be another project's, such as the EAR's of a utility project.
 */
public final class RefOnClasspathButNotInDescriptorProblem extends LibraryRefProblem {

    /**
     * Equals the problem's own project when that project's descriptor is meant.
     */
    private final IProject descriptorProject;

    public RefOnClasspathButNotInDescriptorProblem(final IProject project, final IProject descriptorProject,
                                                   final LibraryModuleRef ref) {
        super(project, ref);
        this.descriptorProject = descriptorProject;
    }

    /**
     * @return The project whose WebLogic descriptor should reference the library.
     */
    public IProject getDescriptorProject() {
        return this.descriptorProject;
    }

}
