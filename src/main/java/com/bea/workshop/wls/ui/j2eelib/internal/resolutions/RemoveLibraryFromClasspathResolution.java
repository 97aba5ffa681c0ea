/*
 * Offers a quick fix that removes a library reference, identified by name, from a project's
 * classpath. The label carries the library name, and a CoreException from the removal is shown in
 * an error dialog instead of being thrown.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;

public final class RemoveLibraryFromClasspathResolution implements IMarkerResolution {
    
    private final IProject project;
    private final String libraryName;
    
    public RemoveLibraryFromClasspathResolution(Shell shell, IProject project, String libraryName) {
        
        this.project = project;
        this.libraryName = libraryName;
    }

    public String getLabel() {
        return Resources.bind(Resources.label, libraryName);
    }

    public void run(IMarker marker) {
        
        try {
            LibraryModulesSvc.removeFromClasspath(project, libraryName);
        }
        catch (CoreException e) {
            DialogService.showErrorDialog(e);
        }
    }
    
    static private final class Resources extends NLS {
        static {
            // Fills the static label field from the message bundle named after the outer class
            // when Resources is first used; getLabel substitutes the library name for the label's
            // first argument.
            NLS.initializeMessages(RemoveLibraryFromClasspathResolution.class.getName(), Resources.class);
        }
        public static String label;
    }
}
