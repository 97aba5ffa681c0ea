package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import org.eclipse.core.resources.IProject;

/**
 * A problem found in the shared library references of a project, rebuilt from its marker by
 * {@link ProblemFactory#convertMarker(org.eclipse.core.resources.IMarker)}.
 */
public interface IProblem {

    /**
     * @return The project the problem is reported on.
     */
    IProject getProject();

}
