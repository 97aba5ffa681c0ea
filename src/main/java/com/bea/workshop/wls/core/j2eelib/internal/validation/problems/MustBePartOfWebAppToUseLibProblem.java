/*
 * Problem kind holding only the project and library reference, both kept by LibraryRefProblem;
 * ProblemFactory builds it for the MustBePartOfWebAppToUseLib marker kind.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

/**
 * A library on the build path of a project that belongs to no web application, which alone
 * could hold the library's reference.
 */
public final class MustBePartOfWebAppToUseLibProblem extends LibraryRefProblem {

    public MustBePartOfWebAppToUseLibProblem(final IProject project, final LibraryModuleRef ref) {
        super(project, ref);
    }

}
