/*
 * Quick fix that lets the user pick an ear project from a chooser limited to ear projects by a
 * filter, and then adds the stored project to it. If the chooser returns null, nothing happens. A
 * CoreException from the add is shown in an error dialog rather than thrown.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.common.ui.dialogs.CommonDialogs;
import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;

public final class AddProjectToEarResolution implements IMarkerResolution {
  private final Shell   shell;
  private final IProject  project;

  public AddProjectToEarResolution(Shell shell, IProject project) {
    this.shell    = shell;
    this.project  = project;
  }

  public String getLabel() {
    return Resources.label;
  }

  public void run(IMarker marker) {
    // The message names the project being added, so the chooser shows which project the selected
    // ear will receive.
    String    dialogMessage = Resources.bind(Resources.dialogMessage, this.project.getName());
    IProject  earProject    = CommonDialogs.showSelectProjectDialog(this.shell, WtpProjectUtil.createEarProjectFilter(), Resources.dialogTitle, dialogMessage);
    
    if (earProject != null) {
      try {
        WtpProjectUtil.addProjectToEar(earProject, this.project);
      }
      catch (CoreException ce) {
        DialogService.showErrorDialog(ce);
      }
    }
  }

  private static final class Resources extends NLS {
    public static String label;
    public static String dialogTitle;
    public static String dialogMessage;
    
    static {
      NLS.initializeMessages(AddProjectToEarResolution.class.getName(), Resources.class);
    }
  }
}
