/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core): the facets
 * that plug-ins declare, and the faceted projects.
 */
package org.eclipse.wst.common.project.facet.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.internal.FacetedProject;

/**
 * Facets are declared as <code>project-facet</code> elements of the extension point
 * <code>org.eclipse.wst.common.project.facet.core.facets</code>, their versions as
 * <code>project-facet-version</code> elements, and the facets a facet needs as
 * <code>&lt;constraint&gt;&lt;requires facet="id"/&gt;&lt;/constraint&gt;</code> in its
 * <code>project-facet</code>; the WTP host's own module facets are always there. A project's
 * installed facets are listed in its <code>.settings/org.eclipse.wst.common.project.facet.core.xml</code>.
 */
public final class ProjectFacetsManager {

    /** The facets of the WTP host's own plug-ins. */
    private static final String[] HOST_FACETS = {"jst.java", "jst.web", "jst.ear", "jst.ejb", "jst.utility"};

    private static final String FACETS_POINT = "org.eclipse.wst.common.project.facet.core.facets";

    private static Map<String, Facet> facets;

    private ProjectFacetsManager() {
    }

    /**
     * @throws IllegalArgumentException When no plug-in declares the facet.
     */
    public static synchronized IProjectFacet getProjectFacet(final String id) {
        if (facets == null) {
            facets = new HashMap<String, Facet>();
            // These host facets get no versions here unless a plug-in declares them, unlike WTP,
            // where the host declares their versions.
            for (String host : HOST_FACETS) {
                facets.put(host, new Facet(host));
            }
            final IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(FACETS_POINT);
            for (IConfigurationElement el : elements) {
                if (el.getName().equals("project-facet")) {
                    final Facet facet = new Facet(el.getAttribute("id"));
                    // Only requires elements directly inside a constraint count here; WTP's and,
                    // or and conflicts forms are ignored.
                    for (IConfigurationElement constraint : el.getChildren("constraint")) {
                        for (IConfigurationElement requires : constraint.getChildren("requires")) {
                            facet.requires.add(requires.getAttribute("facet"));
                        }
                    }
                    facets.put(facet.id, facet);
                }
            }
            for (IConfigurationElement el : elements) {
                if (el.getName().equals("project-facet-version")) {
                    facets.get(el.getAttribute("facet")).add(el.getAttribute("version"));
                }
            }
        }
        final IProjectFacet facet = facets.get(id);
        if (facet == null) {
            throw new IllegalArgumentException("Project facet " + id + " is not defined.");
        }
        return facet;
    }

    /**
     * @return The faceted project, or null when the project is not open or has no facets file.
     * @throws CoreException When the facets file cannot be read.
     */
    public static IFacetedProject create(final IProject project) throws CoreException {
        return project.isOpen() && FacetedProject.file(project).isFile() ? new FacetedProject(project) : null;
    }

    /**
     * Checks changes of a project's facets: a facet is installed once, beside the facets it
     * requires, which are installed already or come with the same changes.
     *
     * @param base The project's installed facets.
     * @return An ERROR status telling the first change that breaks these rules, or OK.
     */
    public static IStatus check(final Set<IProjectFacetVersion> base, final Set<IFacetedProject.Action> actions) {
        final Set<String> installed = new HashSet<String>();
        for (IProjectFacetVersion fv : base) {
            installed.add(fv.getProjectFacet().getId());
        }
        final Set<String> after = new HashSet<String>(installed);
        for (IFacetedProject.Action action : actions) {
            after.add(action.getProjectFacetVersion().getProjectFacet().getId());
        }
        for (IFacetedProject.Action action : actions) {
            final String id = action.getProjectFacetVersion().getProjectFacet().getId();
            // A VERSION_CHANGE action for an installed facet fails here as already installed,
            // whereas WTP accepts a version change of an installed facet.
            if (installed.contains(id)) {
                return error("Project facet " + id + " is already installed.");
            }
            for (String required : ((Facet) getProjectFacet(id)).requires) {
                if (!after.contains(required)) {
                    return error("Project facet " + id + " requires project facet " + required + ".");
                }
            }
        }
        return Status.OK_STATUS;
    }

    private static IStatus error(final String message) {
        return new Status(IStatus.ERROR, "org.eclipse.wst.common.project.facet.core", message);
    }

    /**
     * A facet with its versions, kept in ascending order: "9.2" before "10.0".
     */
    private static final class Facet implements IProjectFacet {

        private final String id;

        private final List<String> requires = new ArrayList<String>();

        private final Map<String, IProjectFacetVersion> versions = new LinkedHashMap<String, IProjectFacetVersion>();

        Facet(final String id) {
            this.id = id;
        }

        void add(final String version) {
            this.versions.put(version, new IProjectFacetVersion() {
                public IProjectFacet getProjectFacet() {
                    return Facet.this;
                }

                public String getVersionString() {
                    return version;
                }

                @Override
                public String toString() {
                    return Facet.this.id + " " + version;
                }
            });
        }

        public String getId() {
            return this.id;
        }

        public List<IProjectFacetVersion> getSortedVersions(final boolean ascending) {
            final List<IProjectFacetVersion> result = new ArrayList<IProjectFacetVersion>(this.versions.values());
            result.sort((a, b) -> compare(a.getVersionString(), b.getVersionString()));
            if (!ascending) {
                Collections.reverse(result);
            }
            return result;
        }

        /**
         * Compares dotted versions segment by segment, numbers as numbers.
         */
        private static int compare(final String a, final String b) {
            final String[] x = a.split("\\.");
            final String[] y = b.split("\\.");
            for (int i = 0; i < Math.min(x.length, y.length); i++) {
                final int c = x[i].matches("\\d+") && y[i].matches("\\d+")
                    ? Integer.compare(Integer.parseInt(x[i]), Integer.parseInt(y[i])) : x[i].compareTo(y[i]);
                if (c != 0) {
                    return c;
                }
            }
            return Integer.compare(x.length, y.length);
        }

        public boolean hasVersion(final String version) {
            return this.versions.containsKey(version);
        }

        public IProjectFacetVersion getVersion(final String version) {
            if (!hasVersion(version)) {
                throw new IllegalArgumentException("Project facet " + this.id + " has no version " + version);
            }
            return this.versions.get(version);
        }

        @Override
        public String toString() {
            return this.id;
        }
    }

}
