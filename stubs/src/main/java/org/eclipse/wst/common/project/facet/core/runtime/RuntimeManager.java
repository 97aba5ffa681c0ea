/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.project.facet.core.runtime): the
 * runtime component types of the org.eclipse.wst.common.project.facet.core.runtimes extensions,
 * and the facet runtimes bridged from the server runtimes: each has the component that its
 * server runtime type maps to (org.eclipse.jst.server.core.runtimeFacetMappings), and supports the
 * facet versions that the runtimes extensions pair with its components. A facet runtime is known by
 * its name.
 */
package org.eclipse.wst.common.project.facet.core.runtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.server.core.ServerCore;

public final class RuntimeManager {

    private static Map<String, ComponentType> types;

    private RuntimeManager() {
    }

    private static IConfigurationElement[] elements(final String point) {
        return Platform.getExtensionRegistry().getConfigurationElementsFor(point);
    }

    /**
     * @return The type, or null when none has the id.
     */
    public static synchronized IRuntimeComponentType getRuntimeComponentType(final String id) {
        if (types == null) {
            types = new LinkedHashMap<String, ComponentType>();
            for (IConfigurationElement el : elements("org.eclipse.wst.common.project.facet.core.runtimes")) {
                if (el.getName().equals("runtime-component-type")) {
                    types.put(el.getAttribute("id"), new ComponentType(el.getAttribute("id")));
                }
            }
            for (IConfigurationElement el : elements("org.eclipse.wst.common.project.facet.core.runtimes")) {
                if (el.getName().equals("runtime-component-version")) {
                    types.get(el.getAttribute("type")).add(el.getAttribute("version"));
                }
            }
        }
        // An id that no runtime-component-type declares gives null in this stub, unlike WTP's
        // RuntimeManager, which throws IllegalArgumentException for it.
        return types.get(id);
    }

    public static Set<IRuntime> getRuntimes() {
        final Set<IRuntime> result = new LinkedHashSet<IRuntime>();
        for (org.eclipse.wst.server.core.IRuntime runtime : ServerCore.getRuntimes()) {
            final List<IRuntimeComponent> components = new ArrayList<IRuntimeComponent>();
            for (IConfigurationElement el : elements("org.eclipse.jst.server.core.runtimeFacetMappings")) {
                if (runtime.getRuntimeType().getId().equals(el.getAttribute("runtimeTypeId"))) {
                    final IRuntimeComponentVersion version = getRuntimeComponentType(el.getAttribute("runtime-component"))
                        .getVersion(el.getAttribute("version"));
                    components.add(new IRuntimeComponent() {
                        public IRuntimeComponentType getRuntimeComponentType() {
                            return version.getRuntimeComponentType();
                        }

                        public IRuntimeComponentVersion getRuntimeComponentVersion() {
                            return version;
                        }
                    });
                }
            }
            result.add(new IRuntime() {
                public boolean supports(final IProjectFacetVersion fv) {
                    for (IConfigurationElement el : elements("org.eclipse.wst.common.project.facet.core.runtimes")) {
                        if (el.getName().equals("supported")
                            && matches(el, "facet", fv.getProjectFacet().getId(), fv.getVersionString())) {
                            for (IRuntimeComponent c : components) {
                                if (matches(el, "runtime-component", c.getRuntimeComponentType().getId(),
                                    c.getRuntimeComponentVersion().getVersionString())) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }

                public String getName() {
                    return runtime.getName();
                }

                public List<IRuntimeComponent> getRuntimeComponents() {
                    return components;
                }

                public <T> T getAdapter(final Class<T> adapter) {
                    return adapter.cast(runtime.loadAdapter(adapter, null));
                }

                @Override
                public boolean equals(final Object obj) {
                    return obj instanceof IRuntime && ((IRuntime) obj).getName().equals(getName());
                }

                @Override
                public int hashCode() {
                    return getName().hashCode();
                }
            });
        }
        return result;
    }

    /**
     * @return Whether a child of the <code>supported</code> element names the id, and the version
     *         or none.
     */
    private static boolean matches(final IConfigurationElement supported, final String tag, final String id,
                                   final String version) {
        for (IConfigurationElement el : supported.getChildren(tag)) {
            if (el.getAttribute("id").equals(id) && (el.getAttribute("version") == null || el.getAttribute("version").equals(version))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @throws IllegalArgumentException when no runtime has the name
     */
    public static IRuntime getRuntime(final String name) {
        for (IRuntime runtime : getRuntimes()) {
            if (runtime.getName().equals(name)) {
                return runtime;
            }
        }
        throw new IllegalArgumentException("No runtime named " + name);
    }

    private static final class ComponentType implements IRuntimeComponentType {

        private final String id;

        private final Map<String, IRuntimeComponentVersion> versions = new LinkedHashMap<String, IRuntimeComponentVersion>();

        ComponentType(final String id) {
            this.id = id;
        }

        void add(final String version) {
            this.versions.put(version, new IRuntimeComponentVersion() {
                public IRuntimeComponentType getRuntimeComponentType() {
                    return ComponentType.this;
                }

                public String getVersionString() {
                    return version;
                }
            });
        }

        public String getId() {
            return this.id;
        }

        public boolean hasVersion(final String version) {
            return this.versions.containsKey(version);
        }

        public IRuntimeComponentVersion getVersion(final String version) {
            if (!hasVersion(version)) {
                throw new IllegalArgumentException(this.id + " has no version " + version);
            }
            return this.versions.get(version);
        }
    }

}
