/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.launching): a kind of JRE and the JREs
 * installed of that kind.
 */
package org.eclipse.jdt.launching;

public interface IVMInstallType {

    String getId();

    IVMInstall[] getVMInstalls();

    /**
     * @return The JRE with the id, or null.
     */
    IVMInstall findVMInstall(String id);

}
