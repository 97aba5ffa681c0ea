/*
 * Static hub that the core uses for its plug-in id, status creation, logging, script naming and
 * the domain directories seen in this session. Loading the class runs a static initializer that
 * starts WlsRuntimeSpy, so the first use of any member begins runtime watching. The domain set is
 * the only mutable shared state, and it is guarded by its own monitor.
 */
package com.bea.workshop.wls.core.server;

import com.bea.workshop.wls.core.WlsRuntimeSpy;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * The core's plug-in class: its statuses, log, script extension and the domains it knows. The
 * core is packaged in the UI plug-in's bundle; it starts when first used, and then watches the
 * WebLogic runtimes ({@link WlsRuntimeSpy}).
 */
public final class CorePlugin {

    public static final String PLUGIN_ID = "com.bea.workshop.wls.core"; //$NON-NLS-1$

    /**
     * Decided once, from the file separator; a backslash means Windows.
     */
    public static final boolean IS_WINDOWS = File.separatorChar == '\\';

    /** The endings of start script file names on Windows. */
    public static final String[] SHELLSCRIPT_WINDOWS_EXT = {".cmd", ".bat"}; //$NON-NLS-1$ //$NON-NLS-2$

    /** The endings of start script file names elsewhere. */
    public static final String[] SHELLSCRIPT_UNIX_EXT = {".sh"}; //$NON-NLS-1$

    /**
     * The domain directories known in this session, as OS paths, in the order they became known.
     */
    private static final Set<String> KNOWN_DOMAINS = new LinkedHashSet<String>();

    /**
     * The single instance; LevelLog's constructor is private, so getLevelLog is the only way to
     * reach it.
     */
    private static final LevelLog LEVEL_LOG = new LevelLog();

    static {
        // Runs once, when the JVM first initializes this class.
        WlsRuntimeSpy.start();
    }

    private CorePlugin() {
    }

    public static IStatus createErrorStatus(final String msg) {
        return new Status(IStatus.ERROR, PLUGIN_ID, msg);
    }

    /**
     * @return A status of the children's highest severity, with the message.
     */
    public static MultiStatus createMultiStatus(final String msg, final IStatus[] children) {
        // Code 0 and no exception; for example, children of WARNING and ERROR give an ERROR
        // status.
        return new MultiStatus(PLUGIN_ID, 0, children, msg, null);
    }

    public static void log(final IStatus status) {
        // Goes to the platform log, which is the workspace log.
        Platform.log(status);
    }

    /**
     * @return The core's debug log.
     */
    public static LevelLog getLevelLog() {
        return LEVEL_LOG;
    }

    /**
     * @return The known domain directories, as OS paths.
     */
    public static String[] getKnownDomains() {
        // The copy is made under the lock, so callers get a snapshot they can use while other
        // threads add domains.
        synchronized (KNOWN_DOMAINS) {
            return KNOWN_DOMAINS.toArray(new String[KNOWN_DOMAINS.size()]);
        }
    }

    /**
     * Adds a domain directory to the known ones.
     */
    public static void addKnownDomain(final File domainDir) {
        synchronized (KNOWN_DOMAINS) {
            // The set drops an exact repeat of the absolute path, but spellings that differ by
            // ".." or by links stay separate entries.
            KNOWN_DOMAINS.add(domainDir.getAbsolutePath());
        }
    }

    /**
     * @return The extension of the WebLogic scripts on this platform, without the dot.
     */
    public static String getScriptExtension() {
        // Only "cmd" on Windows, although SHELLSCRIPT_WINDOWS_EXT also lists ".bat".
        return IS_WINDOWS ? "cmd" : "sh"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * A log of messages by level. Debug messages go to the workspace log only when the system
     * property <code>com.bea.workshop.wls.core.debug</code> is <code>true</code>.
     */
    public static final class LevelLog {

        private LevelLog() {
        }

        public void logDebug(final String msg) {
            // The property is read on every call, so it can be switched at run time;
            // Boolean.getBoolean is true only for a case-insensitive "true".
            if (Boolean.getBoolean(PLUGIN_ID + ".debug")) { //$NON-NLS-1$
                log(new Status(IStatus.INFO, PLUGIN_ID, msg));
            }
        }
    }

}
