/*
 * Navigator action that lets the user pick several library modules in a browse dialog and adds a
 * descriptor reference for each one. The references go to the project behind the selected
 * library-modules node. All additions run in one workspace operation. A module whose name the
 * descriptor already references is reported and skipped, while the first CoreException ends the
 * whole loop.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModule;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;
import com.bea.workshop.wls.ui.j2eelib.BrowseLibraryModulesDialog;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public final class AddMultipleLibraryModuleRefsAction extends Action {

  private final Shell shell;
  /**
   * Must hold a LibraryModulesNode as its first element before run, which ActionProvider ensures
   * by enabling this action only for such a selection.
   */
  private ISelection selection = null;

  public AddMultipleLibraryModuleRefsAction(Shell shell) {
      this.shell = shell;
  }

  public String getText() {
      return Resources.addMultipleMenuItem;
  }

  public void selectionChanged(ISelection selection) {
      this.selection = selection;
  }

  public void run() {
      
      Object sel = ((IStructuredSelection)this.selection).getFirstElement();
      final IProject pj = ((LibraryModulesNode)sel).getProject();
      
      final boolean isWebProject = WtpProjectUtil.isDynamicWebProject(pj);

      final BrowseLibraryModulesDialog dialog = new BrowseLibraryModulesDialog(this.shell, isWebProject, true);

      // Nothing happens unless the dialog closes with OK.
      if (dialog.open() == Window.OK) {
          Runnable op = new Runnable() {
              public void run() {
                  
                  for (LibraryModule module : dialog.getLibraryModules()) {
                      
                      // Each reference copies the module's name and both of its versions, with the
                      // last flag set to false.
                      LibraryModuleRef ref = new LibraryModuleRef(module.getName(), module.getSpecificationVersion(), 
                              module.getImplementationVersion(), false);
                      
                      try {
                          boolean exists = false;
                          // The descriptor references are read again for every module. The loop
                          // does not stop at a match, so each existing reference with that name
                          // shows its own error dialog.
                          for (LibraryModuleRef x : LibraryModulesSvc.getDescriptorReferences(pj)) {
                              if (x.getName().equals(ref.getName())) {
                                  String msg = NLS.bind(Resources.refAlreadyExists, ref.getName(), pj.getName());
                                  DialogService.showErrorDialog(msg);
                                  exists = true;
                              }
                          }
                          // skip references the descriptor already has
                          if (!exists) {
                              LibraryModulesSvc.addLibraryModuleRef(pj, ref, new String[0]);
                          }
                      }
                      catch (CoreException e) {
                          DialogService.showErrorDialog(e);
                          LoggingService.logException(WlsUiPlugin.PLUGIN_ID, e);
                          // Returning skips the remaining modules; nothing here undoes references
                          // added earlier in the loop.
                          return;
                      }
                  }
              }
          };
          ActionUtil.executeResourceChangingOperation(op);        
      }
  }
  
  private static final class Resources extends NLS {
    static {
      NLS.initializeMessages(AddMultipleLibraryModuleRefsAction.class.getName(), Resources.class);
    }
    public static String addMultipleMenuItem;
    public static String refAlreadyExists;
  }
}
