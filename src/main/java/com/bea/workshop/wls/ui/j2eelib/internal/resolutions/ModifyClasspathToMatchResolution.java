/*
 * Quick fix that rewrites a project's classpath entry for a library so it matches the given
 * reference. descriptorProject only shapes the label: a dynamic web project gets the fixed web
 * text, and any other project gets its name bound into the ear text. The update itself targets
 * project.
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

public final class ModifyClasspathToMatchResolution implements IMarkerResolution {
  private final IProject          project;
  private final IProject          descriptorProject;
  private final LibraryModuleRef  libraryReference;

  public ModifyClasspathToMatchResolution(Shell shell, IProject project, IProject descriptorProject, LibraryModuleRef libraryReference) {
    this.project            = project;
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
      // The reference's own name is the lookup key, so the entry stored under that name is
      // replaced by the full reference. Failures appear in an error dialog.
      LibraryModulesSvc.updateInClasspath(this.project, this.libraryReference.getName(), this.libraryReference);
    }
    catch (CoreException ce) {
      DialogService.showErrorDialog(ce);
    }
  }

  private static final class Resources extends NLS {
    public static String labelForWeb;
    public static String labelForEar;
    
    static {
      NLS.initializeMessages(ModifyClasspathToMatchResolution.class.getName(), Resources.class);
    }
  }
}
