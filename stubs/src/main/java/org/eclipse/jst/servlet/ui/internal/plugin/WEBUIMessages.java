/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.servlet.ui.internal.plugin): the web UI's
 * strings.
 */
package org.eclipse.jst.servlet.ui.internal.plugin;

/**
 * The strings here are fixed values in plain static fields, while the JST class fills its fields
 * from a properties file through NLS.
 */
public final class WEBUIMessages {

    public static String WEB_EXPORT_MAIN_PG_TITLE = "WAR Export";

    public static String WEB_EXPORT_MAIN_PG_DESC = "Export a Web project to the local file system.";

    private WEBUIMessages() {
    }

}
