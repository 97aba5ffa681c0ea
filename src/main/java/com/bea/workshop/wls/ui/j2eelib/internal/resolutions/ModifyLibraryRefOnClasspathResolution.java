/*
 * Offers a quick fix that opens the library-reference edit dialog on an existing classpath
 * reference. If the dialog yields a different reference, the fix writes it into the project's
 * classpath in place of the old one. getLabel builds its text from the reference's name. run
 * performs the edit and shows any CoreException in an error dialog.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.ui.j2eelib.SharedLibrariesFrameworkUi;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;

public final class ModifyLibraryRefOnClasspathResolution implements IMarkerResolution {
    
    private final Shell shell;
    private final IProject project;
    private final LibraryModuleRef libraryReference;
    
    public ModifyLibraryRefOnClasspathResolution(Shell shell, IProject project, LibraryModuleRef libraryReference) {
        
        this.shell = shell;
        this.project = project;
        this.libraryReference = libraryReference;
    }

    public String getLabel() {
        return Resources.bind(Resources.label, libraryReference.getName());
    }

    public void run(IMarker marker) {
        
        // The false flag is passed where the add action passes whether the project is a dynamic
        // web project.
        final LibraryModuleRef newLibraryReference =
            SharedLibrariesFrameworkUi.showEditLibraryRefDialog(shell, libraryReference, false);
        
        // A null result, or one equal to the current reference, skips the update, so the classpath
        // is written only after a real change.
        if (newLibraryReference != null && !newLibraryReference.equals(libraryReference)) {
        
            try {
                // The old name goes in alongside the new reference, so the entry to update is
                // identified by the name it had before the edit.
                LibraryModulesSvc.updateInClasspath(project, libraryReference.getName(), newLibraryReference);
            }
            catch (CoreException e) {
                DialogService.showErrorDialog(e);
            }
        }
    }
    
    static private final class Resources extends NLS {
        static {
            NLS.initializeMessages(ModifyLibraryRefOnClasspathResolution.class.getName(), Resources.class);
        }
        public static String label;
    }
}
