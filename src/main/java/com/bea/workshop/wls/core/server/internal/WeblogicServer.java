/*
 * Stores a server's domain directory as a portable path attribute and checks that the domain can
 * be run with the server's runtime. Validation goes from the runtime to the domain directory, its
 * config.xml, the configuration read by ServerInfo, the version against the installation, and the
 * upgrade conditions. The creatable variant adds a check that no other WebLogic server already
 * points at the same directory. Each check returns its own error status and the first failure
 * wins.
 */
package com.bea.workshop.wls.core.server.internal;

import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.WebLogicServerUtil;
import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IWeblogicServerWorkingCopy;
import com.bea.workshop.wls.core.server.ServerInfo;
import com.bea.workshop.wls.core.upgrade.DomainUpgradeConditionsExtensionPoint;
import com.bea.workshop.wls.core.upgrade.IDomainUpgradeCondition;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.model.ServerDelegate;

/**
 * The server delegate of the WebLogic server types. The domain directory is kept as the server
 * attribute <code>domain-path</code>.
 */
public final class WeblogicServer extends ServerDelegate implements IWeblogicServerWorkingCopy {

    private static final String ATTR_DOMAIN_PATH = "domain-path"; //$NON-NLS-1$

    /**
     * Makes the domains that the runtime's installation registered known ones.
     */
    public void initDomainList() {
        // Without a runtime or runtime location nothing is added.
        final IPath home = getWeblogicHome();
        if (home != null) {
            for (File domain : new WebLogicServerInstall(home.toFile()).getRegisteredDomains()) {
                CorePlugin.addKnownDomain(domain);
            }
        }
    }

    public void setDomainPath(final IPath path) {
        // The portable string uses forward slashes, and getDomainPath parses it back with
        // Path.fromPortableString.
        setAttribute(ATTR_DOMAIN_PATH, path == null ? null : path.toPortableString());
    }

    public IPath getDomainPath() {
        final String path = getAttribute(ATTR_DOMAIN_PATH, null);
        return path == null ? null : Path.fromPortableString(path);
    }

    public IPath getWeblogicHome() {
        final IRuntime runtime = getServer().getRuntime();
        return runtime == null ? null : runtime.getLocation();
    }

    public ServerInfo getServerInfo() {
        final IPath path = getDomainPath();
        try {
            // No path or an unreadable domain gives null rather than an exception.
            return path == null ? null : ServerInfo.read(path.toFile());
        } catch (CoreException e) {
            return null;
        }
    }

    /**
     * @return An error when the runtime is not valid, no domain is set, the domain directory is not
     *         a readable domain, or the domain is newer than the installation or must be upgraded.
     */
    public IStatus validate() {
        return validate(false);
    }

    /**
     * @return As {@link #validate()}, and an error when another server uses the domain.
     */
    public IStatus validateCreatable() {
        return validate(true);
    }

    private IStatus validate(final boolean creatable) {
        final IRuntime runtime = getServer().getRuntime();
        if (runtime == null) {
            return CorePlugin.createErrorStatus(Messages.noRuntime);
        }
        // The runtime's own status is returned unchanged, so a runtime error is reported before
        // any domain check.
        final IStatus runtimeStatus = runtime.validate(null);
        if (!runtimeStatus.isOK()) {
            return runtimeStatus;
        }
        final IPath path = getDomainPath();
        if (path == null || path.isEmpty()) {
            return CorePlugin.createErrorStatus(Messages.domainNoPath);
        }
        final File dir = path.toFile();
        if (!dir.isDirectory()) {
            return CorePlugin.createErrorStatus(NLS.bind(Messages.domainMissing, dir));
        }
        // A directory counts as a domain only if config/config.xml exists under it.
        if (!new File(dir, "config/config.xml").isFile()) { //$NON-NLS-1$
            return CorePlugin.createErrorStatus(NLS.bind(Messages.domainNoConfig, dir));
        }
        final ServerInfo info;
        try {
            info = ServerInfo.read(dir);
        } catch (CoreException e) {
            return e.getStatus();
        }
        final WebLogicServerInstall install = new WebLogicServerInstall(runtime.getLocation().toFile());
        // Bound into the newer and upgrade-required messages as the domain directory, the domain's
        // configuration version and the installation's version.
        final Object[] versions = {dir, info.getConfigVersion(), install.getVersion()};
        // A positive comparison means the domain's configuration version is higher than the
        // installation's version.
        if (WebLogicServerInstall.compareVersions(info.getConfigVersion(), install.getVersion(), Integer.MAX_VALUE) > 0) {
            return CorePlugin.createErrorStatus(NLS.bind(Messages.domainNewer, versions));
        }
        // Only UPGRADE_REQUIRED from the contributed conditions fails; any other result lets
        // validation continue.
        if (DomainUpgradeConditionsExtensionPoint.checkConditions(install, dir) == IDomainUpgradeCondition.Result.UPGRADE_REQUIRED) {
            return CorePlugin.createErrorStatus(NLS.bind(Messages.domainUpgradeRequired, versions));
        }
        if (creatable) {
            for (IServer other : ServerCore.getServers()) {
                // The server itself is skipped by id, so an existing server does not conflict with
                // its own domain.
                if (!other.getId().equals(getServer().getId()) && WebLogicServerUtil.isWebLogicServer(other)) {
                    final IPath otherPath = ((WeblogicServer) other.loadAdapter(WeblogicServer.class, null)).getDomainPath();
                    // Absolute paths are compared, not canonical ones, so two spellings of one
                    // directory through a link do not match.
                    if (otherPath != null && otherPath.toFile().getAbsoluteFile().equals(dir.getAbsoluteFile())) {
                        return CorePlugin.createErrorStatus(NLS.bind(Messages.domainInUse, other.getName(), dir));
                    }
                }
            }
        }
        return Status.OK_STATUS;
    }

}
