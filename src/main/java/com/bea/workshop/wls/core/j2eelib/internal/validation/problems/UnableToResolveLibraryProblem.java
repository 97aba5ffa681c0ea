/*
 * Problem that adds to the project and reference a flag telling whether the unresolved reference
 * came from the build path or from the descriptor; ProblemFactory sets it from ATTR_CLASSPATH.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

/**
 * A library reference that no registered library module satisfies, on the project's build path or
 * in its WebLogic descriptor.
 */
public final class UnableToResolveLibraryProblem extends LibraryRefProblem {

    /**
     * False both for a descriptor reference and for a marker that lacks the classpath attribute.
     */
    private final boolean classpath;

    /**
     * @param classpath Whether the reference is on the build path rather than in the descriptor.
     */
    public UnableToResolveLibraryProblem(final IProject project, final LibraryModuleRef ref, final boolean classpath) {
        super(project, ref);
        this.classpath = classpath;
    }

    /**
     * @return Whether the reference is on the build path rather than in the descriptor.
     */
    public boolean isClasspathProblem() {
        return this.classpath;
    }

}
