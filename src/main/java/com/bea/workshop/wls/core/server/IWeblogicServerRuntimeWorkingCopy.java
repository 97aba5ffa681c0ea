/*
 * Adds setters for the patch profile and the JRE entry to the runtime adapter, each taking a value
 * in the form its matching getter returns.
 */
package com.bea.workshop.wls.core.server;

import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * The editable WebLogic Server runtime, the adapter of a runtime working copy.
 */
public interface IWeblogicServerRuntimeWorkingCopy extends IWeblogicServerRuntime {

    /**
     * @return The installation's patch profiles, in a new list the caller may change.
     */
    List<String> getPossiblePatchProfiles();

    /**
     * @return The patch profile, or null for none.
     */
    String getPatchProfile();

    void setPatchProfile(String profile);

    /**
     * Takes the same path forms that getVMEntry returns.
     */
    void setVMEntry(IPath path);

}
