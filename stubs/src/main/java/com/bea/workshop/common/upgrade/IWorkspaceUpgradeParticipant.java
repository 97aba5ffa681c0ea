/*
 * Replacement for the maker's common library: a step of the workspace upgrade.
 */
package com.bea.workshop.common.upgrade;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Registered through the extension point {@link WorkspaceUpgrade#EXTENSION_POINT_ID}.
 */
public interface IWorkspaceUpgradeParticipant {

    /**
     * @return Whether the workspace needs this step.
     */
    boolean check();

    void execute(IProgressMonitor monitor) throws CoreException;

}
