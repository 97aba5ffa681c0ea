/*
 * Quick fix that opens the edit-library-reference dialog prefilled with the current reference. If
 * the user returns a changed reference, it rewrites that entry in the project's descriptor.
 * Whether the project is a dynamic web project decides both the label wording and the flag passed
 * to the dialog.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.ui.j2eelib.SharedLibrariesFrameworkUi;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;

public final class ModifyLibraryRefInDescriptorResolution implements IMarkerResolution {
  private final Shell             shell;
  private final IProject          project;
  private final LibraryModuleRef  libraryReference;

  public ModifyLibraryRefInDescriptorResolution(Shell shell, IProject project, LibraryModuleRef libraryReference) {
    this.shell            = shell;
    this.project          = project;
    this.libraryReference = libraryReference;
  }

  public String getLabel() {
    if (WtpProjectUtil.isDynamicWebProject(this.project)) {
      return Resources.bind(Resources.labelForWeb, this.libraryReference.getName());
    }
    else {
      return Resources.bind(Resources.labelForEar, this.libraryReference.getName());
    }
  }

  public void run(IMarker marker) {
    // The web-project flag comes from the same test that getLabel uses.
    LibraryModuleRef newLibraryReference = SharedLibrariesFrameworkUi.showEditLibraryRefDialog(this.shell, this.libraryReference, WtpProjectUtil.isDynamicWebProject(this.project));
    
    // Skips the update when the dialog returns null or a reference equal to the original, so an
    // unchanged edit writes nothing.
    if ((newLibraryReference != null) && (!newLibraryReference.equals(this.libraryReference))) {
      try {
        // The old name is the lookup key, so renaming the library in the dialog replaces the entry
        // stored under its former name.
        LibraryModulesSvc.updateInDescriptor(this.project, this.libraryReference.getName(), newLibraryReference);
      }
      catch (CoreException ce) {
        DialogService.showErrorDialog(ce);
      }
    }
  }

  private static final class Resources extends NLS {
    public static String labelForWeb;
    public static String labelForEar;
    
    static {
      NLS.initializeMessages(ModifyLibraryRefInDescriptorResolution.class.getName(), Resources.class);
    }
  }
}
