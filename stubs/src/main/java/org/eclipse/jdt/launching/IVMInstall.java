/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.launching): an installed JRE.
 */
package org.eclipse.jdt.launching;

import java.io.File;

public interface IVMInstall {

    String getId();

    String getName();

    File getInstallLocation();

    IVMInstallType getVMInstallType();

}
