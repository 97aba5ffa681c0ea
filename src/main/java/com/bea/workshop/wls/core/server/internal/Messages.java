/*
 * Holds the user-visible message texts as public static strings that NLS fills from a properties
 * bundle when the class loads. Each field takes the value of the key with the same name, and texts
 * with placeholders are completed by NLS.bind where they are used.
 */
package com.bea.workshop.wls.core.server.internal;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of the WebLogic runtimes, servers and domain tools.
 */
public final class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.bea.workshop.wls.core.server.internal.messages"; //$NON-NLS-1$

    public static String runtimeNoLocation;

    public static String runtimeNotAHome;

    public static String runtimeWrongVersion;

    public static String noRuntime;

    public static String domainNoPath;

    public static String domainMissing;

    public static String domainNoConfig;

    public static String domainUnreadable;

    public static String domainNewer;

    public static String domainUpgradeRequired;

    public static String domainInUse;

    public static String newDomainNoPath;

    public static String newDomainNotEmpty;

    public static String toolMissing;

    public static String toolFailed;

    public static String startFailed;

    public static String launchNoServer;

    public static String launchNoScript;

    public static String launchBadDebugPort;

    public static String launchAttach;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * No instances: only the static fields are used.
     */
    private Messages() {
    }

}
