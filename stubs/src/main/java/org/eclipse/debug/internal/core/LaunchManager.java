/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.core): the launch manager. The types are
 * the org.eclipse.debug.core.launchConfigurationTypes extensions; the configurations are the
 * files of .metadata/.plugins/org.eclipse.debug.core/.launches, read on every request.
 */
package org.eclipse.debug.internal.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public final class LaunchManager implements ILaunchManager {

    private Map<String, ILaunchConfigurationType> types;

    public synchronized ILaunchConfigurationType getLaunchConfigurationType(final String id) {
        if (this.types == null) {
            this.types = new LinkedHashMap<String, ILaunchConfigurationType>();
            for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(
                "org.eclipse.debug.core.launchConfigurationTypes")) {
                this.types.put(el.getAttribute("id"), new Type(el));
            }
        }
        return this.types.get(id);
    }

    public ILaunchConfiguration[] getLaunchConfigurations(final ILaunchConfigurationType type) throws CoreException {
        // Reads the .launch files anew on every call, only from the local folder and in name
        // order; the Eclipse launch manager keeps an index and also finds configurations shared as
        // files in workspace projects.
        final File[] files = LaunchConfiguration.file("").getParentFile().listFiles((dir, name) -> name.endsWith(".launch"));
        final List<ILaunchConfiguration> result = new ArrayList<ILaunchConfiguration>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                final LaunchConfiguration config = LaunchConfiguration.read(file);
                if (config.getType() == type) {
                    result.add(config);
                }
            }
        }
        return result.toArray(new ILaunchConfiguration[result.size()]);
    }

    private static final class Type implements ILaunchConfigurationType {

        private final IConfigurationElement element;

        private ILaunchConfigurationDelegate delegate;

        Type(final IConfigurationElement element) {
            this.element = element;
        }

        public String getIdentifier() {
            return this.element.getAttribute("id");
        }

        public synchronized ILaunchConfigurationDelegate getDelegate(final String mode) throws CoreException {
            if (!Arrays.asList(this.element.getAttribute("modes").split("\\s*,\\s*")).contains(mode)) {
                throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.debug.core",
                    "The launch configuration type " + getIdentifier() + " has no " + mode + " mode."));
            }
            if (this.delegate == null) {
                this.delegate = (ILaunchConfigurationDelegate) this.element.createExecutableExtension("delegate");
            }
            return this.delegate;
        }

        public ILaunchConfigurationWorkingCopy newInstance(final IContainer container, final String name) {
            // The container is ignored, so the copy is always local; in Eclipse a non-null
            // container makes it a shared file kept in that container.
            return new LaunchConfiguration(name, this, new LinkedHashMap<String, Object>());
        }
    }

}
