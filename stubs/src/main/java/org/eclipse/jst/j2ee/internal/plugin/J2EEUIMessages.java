/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.plugin): the J2EE UI's
 * numbered strings.
 */
package org.eclipse.jst.j2ee.internal.plugin;

public final class J2EEUIMessages {

    private J2EEUIMessages() {
    }

    /**
     * @return The string, or the key when there is none.
     */
    public static String getResourceString(final String key) {
        switch (key) {
        case "68":
            return "EAR Export";
        case "69":
            return "Export an Enterprise Application project to the local file system.";
        default:
            return key;
        }
    }

}
