/*
 * Replacement for the maker's common library: logging to the platform log.
 */
package com.bea.workshop.common.util.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public final class LoggingService {

    private LoggingService() {
    }

    /**
     * Logs the exception as an error of the plug-in.
     */
    public static void logException(final String pluginId, final Throwable e) {
        Platform.log(new Status(IStatus.ERROR, pluginId, String.valueOf(e.getMessage()), e));
    }

}
