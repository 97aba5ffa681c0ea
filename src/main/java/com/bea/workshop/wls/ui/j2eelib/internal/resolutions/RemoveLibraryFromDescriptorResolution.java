/*
 * Offers a quick fix that removes a library reference, identified by name, from a project's
 * deployment descriptor, and reports any CoreException from the removal in an error dialog.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;

public final class RemoveLibraryFromDescriptorResolution implements IMarkerResolution {
    
    private final IProject project;
    private final String libraryName;
    
    public RemoveLibraryFromDescriptorResolution(Shell shell, IProject project, String libraryName) {
        
        this.project = project;
        this.libraryName = libraryName;
    }

    public String getLabel() {
        
        // The wording depends on the project kind and is chosen again on each call. A dynamic web
        // project gets the web text and any other project the EAR text, both filled with the
        // library name.
        if (WtpProjectUtil.isDynamicWebProject(project)) {
            return Resources.bind(Resources.labelForWeb, libraryName);
        }
        else {
            return Resources.bind(Resources.labelForEar, libraryName);
        }
    }

    public void run(IMarker marker) {
        
        try {
            LibraryModulesSvc.removeFromDescriptor(project, libraryName);
        }
        catch (CoreException e) {
            DialogService.showErrorDialog(e);
        }
    }
    
    static private final class Resources extends NLS {
        static {
            // Both label fields are filled from the bundle named after the outer class when
            // Resources is first touched.
            NLS.initializeMessages(RemoveLibraryFromDescriptorResolution.class.getName(), Resources.class);
        }
        public static String labelForWeb;
        public static String labelForEar;
    }
}
