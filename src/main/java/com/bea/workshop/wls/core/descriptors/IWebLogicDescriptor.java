package com.bea.workshop.wls.core.descriptors;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * A project's WebLogic deployment descriptor: <code>weblogic.xml</code> of a web module or
 * <code>weblogic-application.xml</code> of an EAR. Each read goes to the file, so it reflects the
 * file as it is now.
 */
public interface IWebLogicDescriptor {

    /**
     * @return The descriptor file, which may not exist yet; null when the project has no content
     *         root.
     */
    IFile getWorkspaceFile();

    /**
     * @return The descriptor's library references in document order; none when the file does not
     *         exist.
     * @throws CoreException When the file cannot be read or parsed.
     */
    List<LibraryModuleRef> getLibraryRefs() throws CoreException;

    /**
     * Releases the descriptor. It holds nothing between reads.
     */
    void dispose();

}
