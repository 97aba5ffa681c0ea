/*
 * Runs one of an installation's domain tools as a child process and then adds every domain the
 * installation has registered to the known domains. A caller sets the domain path, may check it
 * with validate, and then calls apply, which builds the command from the tool name. The upgrade
 * tool gets the path as its argument, a silent configuration run gets a temporary properties file
 * naming it, and a non-silent configuration run gets no argument. The tool's merged output is kept
 * only to explain a nonzero exit.
 */
package com.bea.workshop.wls.core.server.internal;

import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IWeblogicDomainConfigurator;
import com.bea.workshop.wls.core.server.IWeblogicDomainUpgrade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Runs a domain tool of an installation: the configuration tool (<code>config</code>), which with
 * a silent script creates the domain at the domain path and without one creates a domain where it
 * chooses, or the upgrade tool (<code>upgrade</code>), given the domain path. The domains created
 * become known ones.
 */
final class DomainTool implements IWeblogicDomainConfigurator, IWeblogicDomainUpgrade {

    /**
     * Tool names passed to the installation's getTool; apply compares only against UPGRADE, so any
     * other name is run as the configuration tool.
     */
    static final String CONFIG = "config"; //$NON-NLS-1$

    static final String UPGRADE = "upgrade"; //$NON-NLS-1$

    private final WebLogicServerInstall install;

    private final String tool;

    /**
     * Read only for a tool other than UPGRADE: true writes the silent script, false runs the tool
     * with no arguments.
     */
    private final boolean silent;

    /**
     * Never null: setDomainPath turns null into Path.EMPTY, which validate reports as no path.
     */
    private IPath domainPath = Path.EMPTY;

    DomainTool(final WebLogicServerInstall install, final String tool, final boolean silent) {
        this.install = install;
        this.tool = tool;
        this.silent = silent;
    }

    public IPath getDomainPath() {
        return this.domainPath;
    }

    public void setDomainPath(final IPath path) {
        this.domainPath = path == null ? Path.EMPTY : path;
    }

    /**
     * @return An error when no domain path is set or the directory there is not empty.
     */
    public IStatus validate() {
        if (this.domainPath.isEmpty()) {
            return CorePlugin.createErrorStatus(Messages.newDomainNoPath);
        }
        // File.list gives null when nothing exists at the path or it is not a directory, so a path
        // that does not exist yet passes as empty.
        final String[] content = this.domainPath.toFile().list();
        if (content != null && content.length > 0) {
            return CorePlugin.createErrorStatus(NLS.bind(Messages.newDomainNotEmpty, this.domainPath.toOSString()));
        }
        return Status.OK_STATUS;
    }

    public void apply(final IProgressMonitor monitor) throws CoreException {
        final File script = this.install.getTool(this.tool);
        if (!script.isFile()) {
            throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.toolMissing, script)));
        }
        final List<String> command = new ArrayList<String>();
        command.add(script.getAbsolutePath());
        File silentScript = null;
        try {
            if (this.tool.equals(UPGRADE)) {
                command.add(this.domainPath.toOSString());
            } else if (this.silent) {
                // The properties file lives only for this run; the finally block deletes it
                // whether the tool succeeds or fails.
                silentScript = File.createTempFile("domain", ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
                final Properties properties = new Properties();
                properties.setProperty("domain.path", this.domainPath.toOSString()); //$NON-NLS-1$
                try (OutputStream out = new FileOutputStream(silentScript)) {
                    // Properties.store escapes backslashes, so a Windows path such as C:\d is
                    // written as C:\\d and read back unchanged by a properties reader.
                    properties.store(out, null);
                }
                command.add("-silent_script=" + silentScript.getAbsolutePath()); //$NON-NLS-1$
            }
            final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The output is read to its end before waitFor, so the tool cannot block on a full
            // pipe while this thread waits for it.
            try (InputStream in = process.getInputStream()) {
                in.transferTo(output);
            }
            if (process.waitFor() != 0) {
                throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.toolFailed, script, output.toString().trim())));
            }
        } catch (IOException e) {
            throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.toolFailed, script, e.getMessage())));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so callers still
            // see the interruption.
            Thread.currentThread().interrupt();
            throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.toolFailed, script, e.toString())));
        } finally {
            if (silentScript != null) {
                silentScript.delete();
            }
        }
        // Reached only when the tool exited with 0; the whole registered list is added, not only
        // the domain just created or upgraded.
        for (File domain : this.install.getRegisteredDomains()) {
            CorePlugin.addKnownDomain(domain);
        }
    }

}
