/*
 * Replacement for the maker's common library: running code on the UI thread.
 */
package com.bea.workshop.common.ui.util;

import org.eclipse.swt.widgets.Display;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * Runs the runnable now on the UI thread, or waits while the UI thread runs it.
     */
    public static void ensureRunOnUIThread(final Runnable runnable) {
        final Display display = Display.getDefault();
        if (display.getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            display.syncExec(runnable);
        }
    }

}
