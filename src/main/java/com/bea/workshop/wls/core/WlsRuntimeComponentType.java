/*
 * Maps a WebLogic home directory to the facet runtime component version registered for it.
 * Detection goes through WebLogicServerInstall to read the full version, shortens it to
 * major.minor and looks that up in the facet runtime manager.
 */
package com.bea.workshop.wls.core;

import java.io.File;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentType;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;

/**
 * The WebLogic Server runtime component type of facet runtimes; its versions are the major and
 * minor version of the installations ("9.2", "10.0").
 */
public final class WlsRuntimeComponentType {

    /**
     * The id of the component type, declared in plugin.xml.
     */
    public static final String ID = "com.bea.weblogic"; //$NON-NLS-1$

    private WlsRuntimeComponentType() {
    }

    /**
     * @param wlHome A WL home directory.
     * @return The registered version of the installation, or null when the directory lacks the
     *         files needed to determine a version or the version is not a known one.
     */
    public static IRuntimeComponentVersion detectVersion(final File wlHome) {
        final WebLogicServerInstall install = new WebLogicServerInstall(wlHome);
        // isValid also ensures getVersion is not null below, so the split always has a version to
        // work on.
        if (!install.isValid()) {
            return null;
        }
        final String[] parts = install.getVersion().split("\\."); //$NON-NLS-1$
        final String version = parts[0] + "." + (parts.length > 1 ? parts[1] : "0"); //$NON-NLS-1$ //$NON-NLS-2$
        final IRuntimeComponentType type = RuntimeManager.getRuntimeComponentType(ID);
        // Gives null when the component type is not registered or does not declare this version,
        // such as 8.1.
        return type != null && type.hasVersion(version) ? type.getVersion(version) : null;
    }

}
