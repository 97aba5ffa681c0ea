/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.launching): launch configuration
 * attribute names of Java launches.
 */
package org.eclipse.jdt.launching;

public interface IJavaLaunchConfigurationConstants {

    /** The map attribute of a remote debugger connection's arguments (e.g. hostname, port). */
    String ATTR_CONNECT_MAP = "org.eclipse.jdt.launching.CONNECT_MAP";

}
