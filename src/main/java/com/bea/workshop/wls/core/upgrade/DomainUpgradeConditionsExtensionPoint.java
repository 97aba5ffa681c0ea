/*
 * Asks every contributed domain upgrade condition about an install and a domain folder, and folds
 * their answers into the strongest one. Each extension element's class attribute is instantiated
 * again on every call. Answers are compared by the Result enum's declaration order.
 */
package com.bea.workshop.wls.core.upgrade;

import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.server.CorePlugin;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The domain upgrade conditions of the <code>com.bea.workshop.wls.core.domainUpgradeConditions</code>
 * extensions.
 */
public final class DomainUpgradeConditionsExtensionPoint {

    private static final String EXTENSION_POINT = "com.bea.workshop.wls.core.domainUpgradeConditions"; //$NON-NLS-1$

    private DomainUpgradeConditionsExtensionPoint() {
    }

    /**
     * @return The strongest answer of the conditions; NO_UPGRADE when there are none.
     */
    public static IDomainUpgradeCondition.Result checkConditions(final WebLogicServerInstall install, final File domainDir) {
        IDomainUpgradeCondition.Result result = IDomainUpgradeCondition.Result.NO_UPGRADE;
        // With no contributions the loop does not run and NO_UPGRADE is returned.
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
            try {
                final IDomainUpgradeCondition condition = (IDomainUpgradeCondition) el.createExecutableExtension("class"); //$NON-NLS-1$
                final IDomainUpgradeCondition.Result answer = condition.check(install, domainDir);
                // Enum compareTo follows declaration order. For example, the answers NO_UPGRADE,
                // UPGRADE_REQUIRED, UPGRADE_AVAILABLE end as UPGRADE_REQUIRED. A later equal
                // answer does not replace the one already kept.
                if (answer.compareTo(result) > 0) {
                    result = answer;
                }
            } catch (CoreException e) {
                // A condition that cannot be created is logged and skipped, so one bad extension
                // does not stop the others.
                CorePlugin.log(e.getStatus());
            }
        }
        return result;
    }

}
