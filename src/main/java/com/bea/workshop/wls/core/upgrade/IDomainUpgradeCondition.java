/*
 * Contract and ordered answer type that DomainUpgradeConditionsExtensionPoint uses to combine the
 * contributed conditions.
 */
package com.bea.workshop.wls.core.upgrade;

import com.bea.workshop.wls.core.WebLogicServerInstall;

import java.io.File;

/**
 * A condition under which a domain must or may be upgraded to be run by an installation; a
 * <code>com.bea.workshop.wls.core.domainUpgradeConditions</code> extension contributes it.
 */
public interface IDomainUpgradeCondition {

    /**
     * The answers, from the weakest to the strongest.
     */
    enum Result {
        /**
         * Callers rank answers with compareTo, so reordering these constants changes which answer
         * wins.
         */
        NO_UPGRADE, UPGRADE_AVAILABLE, UPGRADE_REQUIRED
    }

    Result check(WebLogicServerInstall install, File domainDir);

}
