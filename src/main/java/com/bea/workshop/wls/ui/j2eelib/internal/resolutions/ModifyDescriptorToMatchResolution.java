/*
 * Quick fix that rewrites the library reference in the descriptor project's descriptor to match
 * the given reference, mirroring the classpath variant. Both the label and the update use
 * descriptorProject. A dynamic web project gets the fixed web label, and any other project gets
 * its name bound into the ear label.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;

public final class ModifyDescriptorToMatchResolution implements IMarkerResolution {
  private final IProject          descriptorProject;
  private final LibraryModuleRef  libraryReference;

  public ModifyDescriptorToMatchResolution(Shell shell, IProject project, IProject descriptorProject, LibraryModuleRef libraryReference) {
    this.descriptorProject  = descriptorProject;
    this.libraryReference   = libraryReference;
  }

  public String getLabel() {
    if (WtpProjectUtil.isDynamicWebProject(this.descriptorProject)) {
      return Resources.labelForWeb;
    }
    else {
      return Resources.bind(Resources.labelForEar, this.descriptorProject.getName());
    }
  }

  public void run(IMarker marker) {
    try {
      // Finds the existing entry by the reference's name and replaces it with the reference; a
      // CoreException is reported in an error dialog.
      LibraryModulesSvc.updateInDescriptor(this.descriptorProject, this.libraryReference.getName(), this.libraryReference);
    }
    catch (CoreException ce) {
      DialogService.showErrorDialog(ce);
    }
  }

  private static final class Resources extends NLS {
    public static String labelForWeb;
    public static String labelForEar;
    
    static {
      NLS.initializeMessages(ModifyDescriptorToMatchResolution.class.getName(), Resources.class);
    }
  }
}
