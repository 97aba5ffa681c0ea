/*
 * Problem kind holding only the project and library reference, both kept by LibraryRefProblem;
 * ProblemFactory builds it for the WebLibRefInNonWebProject marker kind.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

/**
 * A web library (a WAR) is on the build path of a project that is not a web project.
 */
public final class WebLibRefInNonWebProjectProblem extends LibraryRefProblem {

    public WebLibRefInNonWebProjectProblem(final IProject project, final LibraryModuleRef ref) {
        super(project, ref);
    }

}
