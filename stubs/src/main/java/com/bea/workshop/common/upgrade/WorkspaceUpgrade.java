/*
 * Replacement for the maker's common library: the workspace upgrade run.
 */
package com.bea.workshop.common.upgrade;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Runs the registered participants whose check says the workspace needs them.
 */
public final class WorkspaceUpgrade {

    public static final String EXTENSION_POINT_ID = "com.bea.workshop.common.workspaceUpgradeParticipants"; //$NON-NLS-1$

    private WorkspaceUpgrade() {
    }

    /**
     * @return The participants that ran.
     */
    public static List<IWorkspaceUpgradeParticipant> run(final IProgressMonitor monitor) throws CoreException {
        final List<IWorkspaceUpgradeParticipant> ran = new ArrayList<IWorkspaceUpgradeParticipant>();
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
            final IWorkspaceUpgradeParticipant participant = (IWorkspaceUpgradeParticipant) el.createExecutableExtension("class");
            if (participant.check()) {
                participant.execute(monitor);
                ran.add(participant);
            }
        }
        return ran;
    }

}
