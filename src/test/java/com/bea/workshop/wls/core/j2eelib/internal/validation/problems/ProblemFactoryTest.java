/*
 * Checks how workspace markers are turned back into problem objects. Each case creates a marker on
 * project util with "key=value" attributes and passes it to ProblemFactory.convertMarker. The
 * problem attribute chooses the class, and library refs are written as a name followed by optional
 * spec, impl and newer parts. A marker of another type, an unknown problem name or a missing
 * required attribute gives null.
 */
package com.bea.workshop.wls.core.j2eelib.internal.validation.problems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.Version;

import host.Fixture;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProblemFactoryTest {

    /**
     * JUnit injects a fresh temporary directory for each test, and problem uses it as the
     * workspace for its markers.
     */
    @TempDir
    File ws;

    @Test
    void markersBecomeTheirProblemsOrNone() throws Exception {
        // Points the workspace at the temporary directory before any marker is created.
        System.setProperty("osgi.instance.area", this.ws.getPath());
        // The library text "a/spec=1.0/impl=1.0.2/newer" becomes name a, spec 1.0, impl 1.0.2 and
        // newer true, as the next assertions check.
        final UnableToResolveLibraryProblem unresolved = (UnableToResolveLibraryProblem) problem(ProblemFactory.MARKER_TYPE,
            "problem=UnableToResolveLibrary", "library=a/spec=1.0/impl=1.0.2/newer", "classpath=true");
        assertEquals("util", unresolved.getProject().getName());
        assertEquals(new LibraryModuleRef("a", new Version("1.0"), new Version("1.0.2"), true), unresolved.getLibraryModuleRef());
        assertTrue(unresolved.isClasspathProblem());
        // Without a classpath attribute the problem is not a classpath problem, and a bare
        // "library=a" still converts.
        assertFalse(((UnableToResolveLibraryProblem) problem(ProblemFactory.MARKER_TYPE, "problem=UnableToResolveLibrary",
            "library=a")).isClasspathProblem());
        // the descriptor is the named project's, or else the marker's project's
        assertEquals("ear", ((RefOnClasspathButNotInDescriptorProblem) problem(ProblemFactory.MARKER_TYPE,
            "problem=RefOnClasspathButNotInDescriptor", "library=a", "descriptorProject=ear")).getDescriptorProject().getName());
        // When no descriptorProject attribute is given, the descriptor project falls back to util,
        // the project the marker is on.
        final ClasspathAndDescriptorRefsDoNotMatchProblem mismatch = (ClasspathAndDescriptorRefsDoNotMatchProblem) problem(
            ProblemFactory.MARKER_TYPE, "problem=ClasspathAndDescriptorRefsDoNotMatch", "library=a/spec=1.0", "descriptorLibrary=a/newer");
        assertEquals("util", mismatch.getDescriptorProject().getName());
        assertEquals(new LibraryModuleRef("a", new Version("1.0"), null, false), mismatch.getLibraryModuleRefFromClasspath());
        // "a/newer" has no versions, so both versions are null and only the newer flag is set.
        assertEquals(new LibraryModuleRef("a", null, null, true), mismatch.getLibraryModuleRefFromDescriptor());
        // Each of these kinds needs only a library attribute and maps to the class named after the
        // kind with "Problem" appended.
        for (String kind : new String[] {"WebLibRefInNonWebProject", "NonWebLibRefInWebDescriptor", "MustBePartOfEarToUseLib",
            "MustBePartOfWebAppToUseLib"}) {
            assertEquals(kind + "Problem", problem(ProblemFactory.MARKER_TYPE, "problem=" + kind, "library=a").getClass().getSimpleName());
        }

        // The attributes are valid, but the marker type is not ProblemFactory's, so nothing is
        // converted.
        assertNull(problem("com.bea.workshop.wls.core.invalidRuntimeLocation", "problem=MustBePartOfEarToUseLib", "library=a"));
        assertNull(problem(ProblemFactory.MARKER_TYPE, "problem=Unknown", "library=a"));
        assertNull(problem(ProblemFactory.MARKER_TYPE, "problem=MustBePartOfEarToUseLib"));
        // The mismatch problem needs descriptorLibrary as well as library, so without it the
        // result is null.
        assertNull(problem(ProblemFactory.MARKER_TYPE, "problem=ClasspathAndDescriptorRefsDoNotMatch", "library=a"));
    }

    /** Makes the marker of the type on project util with the attributes ("key=value") and converts it. */
    private IProblem problem(final String type, final String... attributes) throws Exception {
        // The marker is created through the fixture, and then the first marker found anywhere in
        // the workspace is converted.
        Fixture.markers(this.ws, type + " /util " + String.join(" ", attributes));
        return ProblemFactory.convertMarker(ResourcesPlugin.getWorkspace().getRoot().findMarkers(null, true, IResource.DEPTH_INFINITE)[0]);
    }

}
