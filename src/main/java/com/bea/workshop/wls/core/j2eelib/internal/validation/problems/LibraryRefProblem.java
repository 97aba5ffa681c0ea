/*
 * Base for problems tied to one library reference: it holds the reported project and the
 * reference, both fixed at construction, and supplies getProject for IProblem.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

/**
 * A problem of one library reference of a project.
 */
public abstract class LibraryRefProblem implements IProblem {

    private final IProject project;

    /**
     * Subclasses that carry a second reference store it themselves; this field is the reference
     * the problem is about.
     */
    private final LibraryModuleRef ref;

    /**
     * @param project The project the problem is reported on.
     * @param ref The library reference at fault.
     */
    protected LibraryRefProblem(final IProject project, final LibraryModuleRef ref) {
        this.project = project;
        this.ref = ref;
    }

    public IProject getProject() {
        return this.project;
    }

    /**
     * @return The library reference at fault.
     */
    public LibraryModuleRef getLibraryModuleRef() {
        return this.ref;
    }

}
