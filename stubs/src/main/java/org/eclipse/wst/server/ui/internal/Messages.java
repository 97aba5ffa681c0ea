/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal): the server UI's
 * texts that the plug-in borrows.
 */
package org.eclipse.wst.server.ui.internal;

/**
 * The strings are fixed here, while WTP loads these fields through NLS.
 */
public final class Messages {

    public static String serverLaunchConfigurationTab = "Server";

    public static String serverLaunchServer = "Server:";

    public static String serverLaunchHost = "Host:";

    public static String serverLaunchRuntime = "Runtime:";

    private Messages() {
    }

}
