/*
 * Collects the workspace projects that WtpProjectUtil recognizes as EAR projects, as a new list
 * built on every call.
 */
package com.bea.workshop.wls.core;

import com.bea.workshop.common.util.wtp.WtpProjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * The EAR projects of the workspace.
 */
public final class WlsEarUtil {

    private WlsEarUtil() {
    }

    /**
     * @return The open projects with the EAR facet, in the workspace's order.
     */
    public static List<IProject> findEarProjects() {
        final List<IProject> result = new ArrayList<IProject>();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            // Projects are tested in the order the workspace root returns them, and the result
            // keeps that order.
            if (WtpProjectUtil.isEarProject(project)) {
                result.add(project);
            }
        }
        return result;
    }

}
