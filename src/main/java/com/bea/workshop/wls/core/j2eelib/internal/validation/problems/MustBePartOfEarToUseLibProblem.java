/*
 * Adds no state to LibraryRefProblem; the class itself marks this kind of problem apart from other
 * library reference problems.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

/**
 * A library on the build path of a project that belongs to no EAR, which alone could hold the
 * library's reference.
 */
public final class MustBePartOfEarToUseLibProblem extends LibraryRefProblem {

    public MustBePartOfEarToUseLibProblem(final IProject project, final LibraryModuleRef ref) {
        super(project, ref);
    }

}
