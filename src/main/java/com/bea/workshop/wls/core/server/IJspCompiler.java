package com.bea.workshop.wls.core.server;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Compiles the JSPs of an exploded web archive in place, with the runtime's application compiler.
 */
public interface IJspCompiler {

    /**
     * @param webProject The project whose archive it is.
     * @param explodedWarRoot The root of the exploded archive; the classes go to its
     *        <code>WEB-INF/classes</code>.
     * @return The number of JSPs compiled, or a negative number when compilation failed or was
     *         cancelled.
     */
    int compile(IProject webProject, File explodedWarRoot, IProgressMonitor monitor);

    /**
     * @return What the compiler printed in the last compilation.
     */
    String getCompilerOutputMessage();

}
