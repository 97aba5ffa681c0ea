/*
 * Records a mismatch between a build path reference and a descriptor reference of the same
 * library, keeping both references and both projects. LibraryRefProblem stores the classpath
 * reference as the problem's own reference, and getLibraryModuleRefFromClasspath returns it, so
 * the two getters give the two sides of the mismatch.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

/**
 * A library referenced both on the project's build path and in the WebLogic descriptor deploying
 * the project, with other versions.
 */
public final class ClasspathAndDescriptorRefsDoNotMatchProblem extends LibraryRefProblem {

    /**
     * May differ from the project the problem is reported on, since the descriptor that deploys
     * the project can belong to another project.
     */
    private final IProject descriptorProject;

    private final LibraryModuleRef descriptorRef;

    /**
     * @param classpathRef The reference on the build path.
     * @param descriptorRef The reference of the same name in the descriptor.
     */
    public ClasspathAndDescriptorRefsDoNotMatchProblem(final IProject project, final IProject descriptorProject,
                                                       final LibraryModuleRef classpathRef,
                                                       final LibraryModuleRef descriptorRef) {
        super(project, classpathRef);
        this.descriptorProject = descriptorProject;
        this.descriptorRef = descriptorRef;
    }

    /**
     * @return The project whose WebLogic descriptor holds the other reference.
     */
    public IProject getDescriptorProject() {
        return this.descriptorProject;
    }

    public LibraryModuleRef getLibraryModuleRefFromClasspath() {
        return getLibraryModuleRef();
    }

    public LibraryModuleRef getLibraryModuleRefFromDescriptor() {
        return this.descriptorRef;
    }

}
