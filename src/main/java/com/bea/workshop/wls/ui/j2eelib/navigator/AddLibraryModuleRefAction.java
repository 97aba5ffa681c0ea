/*
 * Navigator action that adds one shared-library reference to the project behind the selected
 * library-modules node. run opens the reference edit dialog. Then, inside a workspace operation,
 * it refuses a name the descriptor already references and otherwise adds the new reference.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;
import com.bea.workshop.wls.ui.j2eelib.SharedLibrariesFrameworkUi;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public final class AddLibraryModuleRefAction extends Action {

  private final Shell shell;
  /**
   * Set by selectionChanged. run casts its first element to LibraryModulesNode, so it must hold
   * such a node, which ActionProvider arranges before enabling this action.
   */
  private ISelection selection = null;

  public AddLibraryModuleRefAction(Shell shell) {
      this.shell = shell;
  }

  public String getText() {
      return Resources.addMenuItem;
  }

  public void selectionChanged(ISelection selection) {
      this.selection = selection;
  }

  public void run() {
      Object sel = ((IStructuredSelection)this.selection).getFirstElement();
      final IProject pj = ((LibraryModulesNode)sel).getProject();

      final boolean isWebProject = WtpProjectUtil.isDynamicWebProject(pj);
      // A null result from the dialog means nothing is added.
      final LibraryModuleRef ref = 
          SharedLibrariesFrameworkUi.showEditLibraryRefDialog(this.shell, null, isWebProject);

      if (ref != null) {
          Runnable op = new Runnable() {
              public void run() {
                  try {
                      // Duplicates are found by name alone. An existing reference with the same
                      // name but other versions still blocks the add: it shows one error and
                      // returns before anything is written.
                      for (LibraryModuleRef x : LibraryModulesSvc.getDescriptorReferences(pj)) {
                          if (x.getName().equals(ref.getName())) {
                              String msg = NLS.bind(Resources.refAlreadyExists, ref.getName(), pj.getName());
                              DialogService.showErrorDialog(msg);
                              return;
                          }
                      }
                      LibraryModulesSvc.addLibraryModuleRef(pj, ref, new String[0]);
                  }
                  catch (CoreException e) {
                      // The error dialog shows a message naming the library, while the exception
                      // itself goes only to the log.
                      DialogService.showErrorDialog(NLS.bind(Resources.errorAddingRef, ref.getName()));
                      LoggingService.logException(WlsUiPlugin.PLUGIN_ID, e);
                  }
              }
          };
          ActionUtil.executeResourceChangingOperation(op);
      }
  }
  
  private static final class Resources extends NLS {
    static {
      NLS.initializeMessages(AddLibraryModuleRefAction.class.getName(), Resources.class);
    }
    public static String addMenuItem;
    public static String refAlreadyExists;
    public static String errorAddingRef;
  }
}
