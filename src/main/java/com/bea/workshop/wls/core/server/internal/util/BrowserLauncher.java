/*
 * Static helper that picks a platform opener command and starts it as a child process.
 */
package com.bea.workshop.wls.core.server.internal.util;

import com.bea.workshop.wls.core.server.CorePlugin;

import java.io.IOException;

/**
 * Shows a URL, such as <code>file:///folder</code>, with the desktop's own opener.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * Runs the opener on the URL without waiting for it: <code>rundll32</code> on Windows,
     * <code>open</code> on macOS, else <code>xdg-open</code>.
     *
     * @throws IOException when the opener cannot be run
     */
    public static void displayURL(final String url) throws IOException {
        final String[] command;
        if (CorePlugin.IS_WINDOWS) {
            command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url}; //$NON-NLS-1$ //$NON-NLS-2$
        } else if (System.getProperty("os.name", "").startsWith("Mac")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            command = new String[] {"open", url}; //$NON-NLS-1$
        } else {
            command = new String[] {"xdg-open", url}; //$NON-NLS-1$
        }
        // Merged output is discarded so it cannot fill a pipe buffer. start returns at once and
        // the opener's exit status is never read.
        new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }

}
