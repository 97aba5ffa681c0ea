/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.launching): the installed JREs. The one
 * installed JRE is the one that runs the workbench; it is the workspace default.
 */
package org.eclipse.jdt.launching;

import java.io.File;

public final class JavaRuntime {

    private static final File HOME = new File(System.getProperty("java.home"));

    private static final IVMInstallType STANDARD = new IVMInstallType() {
        public String getId() {
            return "org.eclipse.jdt.internal.debug.ui.launcher.StandardVMType";
        }

        public IVMInstall[] getVMInstalls() {
            return new IVMInstall[] {RUNNING};
        }

        public IVMInstall findVMInstall(final String id) {
            return RUNNING.getId().equals(id) ? RUNNING : null;
        }
    };

    private static final IVMInstall RUNNING = new IVMInstall() {
        public String getId() {
            return HOME.getName();
        }

        public String getName() {
            return HOME.getName();
        }

        public File getInstallLocation() {
            return HOME;
        }

        public IVMInstallType getVMInstallType() {
            return STANDARD;
        }
    };

    private JavaRuntime() {
    }

    public static IVMInstallType[] getVMInstallTypes() {
        return new IVMInstallType[] {STANDARD};
    }

    public static IVMInstall getDefaultVMInstall() {
        return RUNNING;
    }

}
