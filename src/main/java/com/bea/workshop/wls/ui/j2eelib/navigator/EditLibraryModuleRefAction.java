/*
 * Context-menu action that edits one shared library reference in a project's descriptor.
 * selectionChanged must feed it the current selection before run is called. run takes the first
 * selected reference node and lets the user edit it in a dialog. If the dialog returns a new
 * reference, run rejects a name that another reference already uses, or else replaces the old
 * reference; the write happens inside ActionUtil's resource-changing operation.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;
import com.bea.workshop.wls.ui.j2eelib.SharedLibrariesFrameworkUi;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public final class EditLibraryModuleRefAction extends Action
{
  private final Shell shell;
  /**
   * Set by selectionChanged; run casts its first element to LibraryModuleRefNode, so the selection
   * must hold reference nodes.
   */
  private IStructuredSelection selection = null;
  
  public EditLibraryModuleRefAction(Shell shell)
  {
    this.shell = shell;
  }

  public String getText() 
  {
    return Resources.editMenuItem;
  }
  
  public void selectionChanged(IStructuredSelection selection)
  {
    this.selection = selection;
  }
  
  public void run()
  {
    LibraryModuleRefNode node = (LibraryModuleRefNode) selection.getFirstElement();
    final IProject project = node.getProject();
    final LibraryModuleRef oldRef = node.getLibraryModuleRef();
    boolean isWebProject = WtpProjectUtil.isDynamicWebProject(project);
    // A null result means nothing was edited, and nothing is written. The web-project flag is
    // passed on to the dialog.
    final LibraryModuleRef newRef = SharedLibrariesFrameworkUi.showEditLibraryRefDialog(shell, oldRef, isWebProject);
    if (newRef != null)
    {
      Runnable op = new Runnable()
      {
        public void run()
        {
          try
          {
            // check for dup names 
            for (Iterator iterator = LibraryModulesSvc.getDescriptorReferences(project).iterator(); iterator.hasNext(); )
            {
              LibraryModuleRef existing = (LibraryModuleRef) iterator.next();
              // The reference being edited is skipped, so keeping its own name passes. With refs A
              // and B, renaming A to A is allowed, while renaming A to B shows the error and
              // writes nothing.
              if (!existing.equals(oldRef) && existing.getName().equals(newRef.getName()))
              {
                String msg = NLS.bind(Resources.refAlreadyExists, newRef.getName(), project.getName());
                DialogService.showErrorDialog(msg);
                return;
              }
            }
            // The update is keyed by the old name, so a rename replaces the existing entry rather
            // than adding a second one.
            LibraryModulesSvc.updateLibraryModuleRef(project, oldRef.getName(), newRef);
          }
          catch (CoreException e)
          {
            DialogService.showErrorDialog(e);
            LoggingService.logException(WlsUiPlugin.PLUGIN_ID, e);
          }
        }
      };
      ActionUtil.executeResourceChangingOperation(op);
    }
  }

  private static final class Resources extends NLS
  {
    public static String editMenuItem;
    public static String refAlreadyExists;
    
    static 
    {
      // NLS fills the public static fields from the bundle named after the action class, matching
      // each key to the field of the same name.
      initializeMessages(EditLibraryModuleRefAction.class.getName(), Resources.class);
    }
  }
}
