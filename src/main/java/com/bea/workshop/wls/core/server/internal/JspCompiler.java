/*
 * Compiles the JSPs of an exploded web archive by running weblogic.Appc in a separate JVM and
 * reports how many it compiled. compile picks the JVM through getJavaHome, drains the child's
 * merged output on a second thread while polling for exit and cancellation, and keeps the text for
 * getCompilerOutputMessage.
 */
package com.bea.workshop.wls.core.server.internal;

import com.bea.workshop.wls.core.server.IJspCompiler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * Runs the installation's application compiler, <code>weblogic.Appc</code> of
 * <code>server/lib/weblogic.jar</code>, with the runtime's JRE over an exploded web archive. It
 * prints <code>Compiled N JSP(s)</code> and exits with 0, or prints the errors and exits with
 * another code.
 */
final class JspCompiler implements IJspCompiler {

    /**
     * The first match supplies the count: output containing "Compiled 12 JSPs" gives 12.
     */
    private static final Pattern COMPILED = Pattern.compile("Compiled (\\d+) JSP"); //$NON-NLS-1$

    private final WeblogicServerRuntime runtime;

    /**
     * Replaced on every compile call: the trimmed tool output, or the exception text when the run
     * could not complete.
     */
    private String output = ""; //$NON-NLS-1$

    JspCompiler(final WeblogicServerRuntime runtime) {
        this.runtime = runtime;
    }

    public String getCompilerOutputMessage() {
        return this.output;
    }

    public int compile(final IProject webProject, final File explodedWarRoot, final IProgressMonitor monitor) {
        final File home = this.runtime.getInstall().getLocation();
        try {
            // The runtime's JRE runs the jar's weblogic.Appc with weblogic.home set to the
            // installation directory; stderr is merged into stdout.
            final Process process = new ProcessBuilder(new File(getJavaHome(), "bin/java").getPath(), //$NON-NLS-1$
                "-cp", new File(home, "server/lib/weblogic.jar").getPath(), //$NON-NLS-1$ //$NON-NLS-2$
                "-Dweblogic.home=" + home.getPath(), "weblogic.Appc", explodedWarRoot.getPath()) //$NON-NLS-1$ //$NON-NLS-2$
                .redirectErrorStream(true).start();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Drains the output concurrently, because the loop below polls for exit and
            // cancellation instead of reading; an undrained pipe could stall the compiler.
            final Thread reader = new Thread(() -> {
                try (InputStream in = process.getInputStream()) {
                    in.transferTo(out);
                } catch (IOException e) {
                    // the output ends here
                }
            });
            reader.start();
            // Polls every 100 ms, so monitor must not be null. After cancellation destroy is
            // called again on each poll until the process exits, and the exit code is then handled
            // like any other.
            while (!process.waitFor(100, TimeUnit.MILLISECONDS)) {
                if (monitor.isCanceled()) {
                    process.destroy();
                }
            }
            // Waiting for the reader makes the collected output complete before it is parsed.
            reader.join();
            this.output = out.toString().trim();
            final Matcher compiled = COMPILED.matcher(this.output);
            // A nonzero exit gives -1 even if a count was printed; exit 0 without the message
            // gives 0, and exit 0 with "Compiled 3 JSP(s)" gives 3.
            return process.exitValue() != 0 ? -1 : compiled.find() ? Integer.parseInt(compiled.group(1)) : 0;
        } catch (IOException e) {
            this.output = e.toString();
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            this.output = e.toString();
            return -1;
        }
    }

    /**
     * @return The runtime's JRE: the installation's own when the VM entry is empty, the installed
     *         JRE that a full entry names, else the workspace default.
     */
    private File getJavaHome() {
        final IPath entry = this.runtime.getVMEntry();
        if ((entry == null || entry.isEmpty()) && this.runtime.getInstallationDefaultVMPath() != null) {
            return new File(this.runtime.getInstallationDefaultVMPath());
        }
        // A full entry has three segments, the second an install type id and the third the id of a
        // JRE of that type; an unknown type or id falls through to the workspace default.
        if (entry != null && entry.segmentCount() == 3) {
            for (IVMInstallType type : JavaRuntime.getVMInstallTypes()) {
                final IVMInstall vm = type.getId().equals(entry.segment(1)) ? type.findVMInstall(entry.segment(2)) : null;
                if (vm != null) {
                    return vm.getInstallLocation();
                }
            }
        }
        return JavaRuntime.getDefaultVMInstall().getInstallLocation();
    }

}
