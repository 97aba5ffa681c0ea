/*
 * Reads the domain's configuration version through ServerInfo and ranks it against the install's
 * version.
 */
package com.bea.workshop.wls.core.upgrade.internal;

import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.server.ServerInfo;
import com.bea.workshop.wls.core.upgrade.IDomainUpgradeCondition;

import java.io.File;

import org.eclipse.core.runtime.CoreException;

/**
 * Compares the domain's version with the installation's: an older major or minor version must be
 * upgraded, an older one of the same major and minor version may be.
 */
public final class DomainVersionCondition implements IDomainUpgradeCondition {

    public Result check(final WebLogicServerInstall install, final File domainDir) {
        final String installVersion = install.getVersion();
        final String domainVersion;
        try {
            // A domain whose server info cannot be read is treated as needing no upgrade.
            domainVersion = ServerInfo.read(domainDir).getConfigVersion();
        } catch (CoreException e) {
            return Result.NO_UPGRADE;
        }
        // This is checked after the domain is read, so a read failure and an unknown install
        // version both give NO_UPGRADE.
        if (installVersion == null) {
            return Result.NO_UPGRADE;
        }
        // The first comparison is limited to two version parts and the second uses all parts. A
        // domain that ties in two parts but is lower overall, say 10.0.1 against 10.0.2, gets
        // UPGRADE_AVAILABLE.
        if (WebLogicServerInstall.compareVersions(domainVersion, installVersion, 2) < 0) {
            return Result.UPGRADE_REQUIRED;
        }
        if (WebLogicServerInstall.compareVersions(domainVersion, installVersion, Integer.MAX_VALUE) < 0) {
            return Result.UPGRADE_AVAILABLE;
        }
        return Result.NO_UPGRADE;
    }

}
