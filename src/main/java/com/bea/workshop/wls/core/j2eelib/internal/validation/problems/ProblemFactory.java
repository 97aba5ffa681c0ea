/*
 * Turns a library problem marker back into the matching IProblem by reading its attributes.
 * convertMarker checks the marker type and the two attributes every kind needs. It then resolves
 * the descriptor project and switches on the kind name to pick a problem class. ref parses a
 * library attribute by putting the container id in front so LibraryModuleContainer.convert can
 * read it. A CoreException from reading the marker gives null instead of propagating, so callers
 * must handle null for stale or foreign markers.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleContainer;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * Rebuilds library problems from their markers. A library problem marker, of type
 * {@link #MARKER_TYPE}, is on the project the problem is reported on and has the attributes:
 * <ul>
 * <li>{@link #ATTR_PROBLEM}: the kind of problem, the name of its class without
 * <code>Problem</code>, such as <code>UnableToResolveLibrary</code>;</li>
 * <li>{@link #ATTR_LIBRARY}: the library reference at fault (the one on the build path, when
 * the build path and the descriptor disagree), as the part of its library module container path
 * after the container id: <code>name[/spec=version][/impl=version][/newer]</code>;</li>
 * <li>{@link #ATTR_CLASSPATH}: <code>true</code> when an unresolved reference is on the build
 * path rather than in the descriptor;</li>
 * <li>{@link #ATTR_DESCRIPTOR_PROJECT}: the name of the project whose descriptor is meant, when it
 * is not the marker's project;</li>
 * <li>{@link #ATTR_DESCRIPTOR_LIBRARY}: the descriptor's reference, when the build path and the
 * descriptor disagree.</li>
 * </ul>
 */
public final class ProblemFactory {

    /**
     * The type of library problem markers, declared in plugin.xml.
     */
    public static final String MARKER_TYPE = "com.bea.workshop.wls.core.libraryProblem"; //$NON-NLS-1$

    /**
     * These keys must match what the marker writer stores; renaming one leaves existing markers
     * unreadable, since the lookups then return null.
     */
    public static final String ATTR_PROBLEM = "problem"; //$NON-NLS-1$
    public static final String ATTR_LIBRARY = "library"; //$NON-NLS-1$
    public static final String ATTR_CLASSPATH = "classpath"; //$NON-NLS-1$
    public static final String ATTR_DESCRIPTOR_PROJECT = "descriptorProject"; //$NON-NLS-1$
    public static final String ATTR_DESCRIPTOR_LIBRARY = "descriptorLibrary"; //$NON-NLS-1$

    /**
     * Only static methods; never instantiated.
     */
    private ProblemFactory() {
    }

    /**
     * @return The problem the marker tells of, or null when the marker is not a library problem
     *         marker of a known kind with the attributes that kind needs, or no longer exists.
     */
    public static IProblem convertMarker(final IMarker marker) {
        try {
            // The kind and library are read before the type check; if the marker no longer exists,
            // getAttribute or getType throws CoreException, which the catch turns into null.
            final Object kind = marker.getAttribute(ATTR_PROBLEM);
            final LibraryModuleRef ref = ref(marker, ATTR_LIBRARY);
            if (!MARKER_TYPE.equals(marker.getType()) || kind == null || ref == null) {
                return null;
            }
            final IProject project = marker.getResource().getProject();
            final Object name = marker.getAttribute(ATTR_DESCRIPTOR_PROJECT);
            // Without ATTR_DESCRIPTOR_PROJECT the descriptor is the marker project's own;
            // otherwise the workspace root gives a handle by name, which need not exist or be
            // open.
            final IProject descriptorProject = name == null ? project
                : ResourcesPlugin.getWorkspace().getRoot().getProject(name.toString());
            switch (kind.toString()) {
            case "UnableToResolveLibrary": //$NON-NLS-1$
                // A missing ATTR_CLASSPATH becomes the string "null" through String.valueOf, which
                // parseBoolean reads as false, so such a marker means a descriptor reference; only
                // a case-insensitive "true" gives true.
                return new UnableToResolveLibraryProblem(project, ref,
                    Boolean.parseBoolean(String.valueOf(marker.getAttribute(ATTR_CLASSPATH))));
            case "RefOnClasspathButNotInDescriptor": //$NON-NLS-1$
                return new RefOnClasspathButNotInDescriptorProblem(project, descriptorProject, ref);
            case "WebLibRefInNonWebProject": //$NON-NLS-1$
                return new WebLibRefInNonWebProjectProblem(project, ref);
            case "NonWebLibRefInWebDescriptor": //$NON-NLS-1$
                return new NonWebLibRefInWebDescriptorProblem(project, ref);
            case "MustBePartOfEarToUseLib": //$NON-NLS-1$
                return new MustBePartOfEarToUseLibProblem(project, ref);
            case "MustBePartOfWebAppToUseLib": //$NON-NLS-1$
                return new MustBePartOfWebAppToUseLibProblem(project, ref);
            case "ClasspathAndDescriptorRefsDoNotMatch": //$NON-NLS-1$
                // Only this kind needs a second reference; if it is missing or has an empty name,
                // the marker gives null instead of a half-filled problem.
                final LibraryModuleRef descriptorRef = ref(marker, ATTR_DESCRIPTOR_LIBRARY);
                return descriptorRef == null ? null
                    : new ClasspathAndDescriptorRefsDoNotMatchProblem(project, descriptorProject, ref, descriptorRef);
            // Unknown kind names, including ones that differ only in case, give null.
            default:
                return null;
            }
        } catch (CoreException e) {
            // A marker deleted in the meantime ends here, so the caller sees null, the same as for
            // a marker of another kind.
            return null;
        }
    }

    /**
     * @return The reference of the attribute, or null when the attribute names no library.
     */
    private static LibraryModuleRef ref(final IMarker marker, final String attribute) throws CoreException {
        final Object value = marker.getAttribute(attribute);
        // The stored value is only the part after the container id, so the id is prepended to
        // rebuild a full container path; for example "mylib/spec=1.0" becomes
        // CONTAINER_ID/mylib/spec=1.0 before convert parses it.
        final LibraryModuleRef ref = value == null ? null
            : LibraryModuleContainer.convert(new Path(LibraryModuleContainer.CONTAINER_ID).append(value.toString()));
        // A reference with an empty name counts as absent, so convertMarker rejects the marker.
        return ref == null || ref.getName().isEmpty() ? null : ref;
    }

}
