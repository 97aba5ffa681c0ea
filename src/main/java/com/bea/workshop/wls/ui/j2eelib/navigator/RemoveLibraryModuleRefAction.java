/*
 * Context-menu action that removes every selected library reference from its project's descriptor.
 * The selection comes from selectionChanged. run does nothing while the selection is null;
 * otherwise it performs the removals inside ActionUtil's resource-changing operation.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public final class RemoveLibraryModuleRefAction extends Action
{
  private final Shell shell;
  private IStructuredSelection selection = null;
  
  public RemoveLibraryModuleRefAction(Shell shell)
  {
    this.shell = shell;
  }
  
  public String getText()
  {
    return Resources.removeMenuItem;
  }
  
  public void selectionChanged(IStructuredSelection selection)
  {
    this.selection = selection;
  }
  
  public void run()
  {
    if (selection == null)
      return;
    // Captured in a final local so the operation works on the selection as it stood when run was
    // called, even if selectionChanged replaces the field later.
    final IStructuredSelection localSelection = selection;
    Runnable op = new Runnable()
    {
      public void run()
      {
        for (Iterator itr = localSelection.iterator(); itr.hasNext(); )
        {
          // Each element must be a reference node; nodes may belong to different projects, and
          // each one is removed from its own project.
          LibraryModuleRefNode node = (LibraryModuleRefNode) itr.next();
          IProject project = node.getProject();
          LibraryModuleRef ref = node.getLibraryModuleRef();
          try
          {
            LibraryModulesSvc.removeLibraryModuleRef(project, ref);
          }
          catch (CoreException e)
          {
            // A failed removal is only logged, and the loop goes on with the remaining references.
            LoggingService.logException(WlsUiPlugin.PLUGIN_ID, e);
          }
        }
      }
    };
    ActionUtil.executeResourceChangingOperation(op);
  }

  private static final class Resources extends NLS
  {
    public static String removeMenuItem;
    
    static 
    {
      initializeMessages(RemoveLibraryModuleRefAction.class.getName(), Resources.class);
    }
  }
}
