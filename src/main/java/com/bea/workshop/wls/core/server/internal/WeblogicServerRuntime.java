/*
 * Runtime delegate for WebLogic runtime types that reads everything except the JRE entry and patch
 * profile from a WebLogicServerInstall built fresh from the runtime's location on each call.
 * validate runs its checks in a fixed order and returns the first failure: the superclass status,
 * a set location, a version detected at that location, and then an exact match with the runtime
 * type's version. The interactive domain configurator and upgrade call validate first and throw
 * its status as a CoreException. The silent variants build their DomainTool without that check.
 */
package com.bea.workshop.wls.core.server.internal;

import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.WlsRuntimeComponentType;
import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IExternalProcess;
import com.bea.workshop.wls.core.server.IJspCompiler;
import com.bea.workshop.wls.core.server.IWeblogicDomainConfigurator;
import com.bea.workshop.wls.core.server.IWeblogicDomainUpgrade;
import com.bea.workshop.wls.core.server.IWeblogicServerRuntimeWorkingCopy;
import com.bea.workshop.wls.core.server.IWlsDeployRuntime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.server.core.model.RuntimeDelegate;

/**
 * The runtime delegate of the WebLogic runtime types. The patch profile and the JRE are kept as
 * the runtime attributes <code>patch-profile</code> and <code>vm-entry</code>.
 */
public final class WeblogicServerRuntime extends RuntimeDelegate implements IWeblogicServerRuntimeWorkingCopy,
    IWlsDeployRuntime {

    private static final String ATTR_PATCH_PROFILE = "patch-profile"; //$NON-NLS-1$

    private static final String ATTR_VM_ENTRY = "vm-entry"; //$NON-NLS-1$

    /**
     * @return The installation at the runtime's location; its location is null when none is set.
     */
    public WebLogicServerInstall getInstall() {
        final IPath location = getRuntime().getLocation();
        // Nothing is cached, so a changed location takes effect at the next call.
        return new WebLogicServerInstall(location == null ? null : location.toFile());
    }

    @Override
    public IStatus validate() {
        // A failure from the superclass is returned unchanged, so its message comes before the
        // WebLogic checks.
        final IStatus status = super.validate();
        if (!status.isOK()) {
            return status;
        }
        final IPath location = getRuntime().getLocation();
        // An empty path counts as unset, the same as null.
        if (location == null || location.isEmpty()) {
            return CorePlugin.createErrorStatus(Messages.runtimeNoLocation);
        }
        final File home = location.toFile();
        // A null version means no recognisable WebLogic home was found at the location.
        final IRuntimeComponentVersion version = WlsRuntimeComponentType.detectVersion(home);
        if (version == null) {
            return CorePlugin.createErrorStatus(NLS.bind(Messages.runtimeNotAHome, home));
        }
        final String expected = getRuntime().getRuntimeType().getVersion();
        // This is an exact string comparison. A home detected as "10.0" fails a runtime type whose
        // version is "10.3", and the message is bound to the home, the found version and the
        // expected version.
        if (!version.getVersionString().equals(expected)) {
            return CorePlugin.createErrorStatus(NLS.bind(Messages.runtimeWrongVersion,
                new Object[] {home, version.getVersionString(), expected}));
        }
        return Status.OK_STATUS;
    }

    public IPath getVMEntry() {
        final String entry = getAttribute(ATTR_VM_ENTRY, null);
        // The path is stored in portable form with forward slashes, so it reads back the same on
        // any platform. A missing attribute gives null.
        return entry == null ? null : Path.fromPortableString(entry);
    }

    public void setVMEntry(final IPath path) {
        setAttribute(ATTR_VM_ENTRY, path == null ? null : path.toPortableString());
    }

    public String getInstallationDefaultVMPath() {
        // Without a location this returns null and does not ask the install. getInstall runs
        // twice, each time creating a new install object.
        return getInstall().getLocation() == null ? null : getInstall().getDefaultJavaHome();
    }

    public List<String> getPossiblePatchProfiles() {
        // When there is no location, an empty mutable list stands in for the install's lookup.
        return getInstall().getLocation() == null ? new ArrayList<String>() : getInstall().getPatchProfiles();
    }

    public String getPatchProfile() {
        return getAttribute(ATTR_PATCH_PROFILE, null);
    }

    public void setPatchProfile(final String profile) {
        setAttribute(ATTR_PATCH_PROFILE, profile);
    }

    public IWeblogicDomainConfigurator createSilentScriptDomainConfigurator(final IProgressMonitor monitor) {
        // No validity check is made before building the silent tool; true is passed here and false
        // in the interactive variants.
        return new DomainTool(getInstall(), DomainTool.CONFIG, true);
    }

    public IWeblogicDomainUpgrade createSilentDomainUpgrade(final IProgressMonitor monitor) {
        return new DomainTool(getInstall(), DomainTool.UPGRADE, true);
    }

    public IExternalProcess createDomainConfigurator(final IProgressMonitor monitor) throws CoreException {
        // Throws a CoreException carrying the validate status when the runtime is invalid, so no
        // tool is built for a bad home.
        checkValid();
        return new DomainTool(getInstall(), DomainTool.CONFIG, false);
    }

    public IWeblogicDomainUpgrade createDomainUpgrade(final IProgressMonitor monitor) throws CoreException {
        checkValid();
        return new DomainTool(getInstall(), DomainTool.UPGRADE, false);
    }

    public IJspCompiler getJspCompiler() {
        // Null when the install at the location is not valid, so callers must check before use.
        return getInstall().isValid() ? new JspCompiler(this) : null;
    }

    private void checkValid() throws CoreException {
        // Shares validate's checks, so callers see the same message in the exception.
        final IStatus status = validate();
        if (!status.isOK()) {
            throw new CoreException(status);
        }
    }

}
