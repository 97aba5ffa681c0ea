/*
 * Problem kind holding only the project and library reference, both kept by LibraryRefProblem;
 * ProblemFactory builds it for the NonWebLibRefInWebDescriptor marker kind.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

/**
 * The WebLogic descriptor of a web project references a library that is not a web library.
 */
public final class NonWebLibRefInWebDescriptorProblem extends LibraryRefProblem {

    public NonWebLibRefInWebDescriptorProblem(final IProject project, final LibraryModuleRef ref) {
        super(project, ref);
    }

}
