/*
 * Menu action that opens the file of a selected DescriptorNode in the workbench's default editor
 * for that file name. updateSelection must be called before run. It walks up from a
 * LibraryModuleRefNode or LibraryModulesNode to the parent and stores the node only if it ends on
 * a DescriptorNode. run then opens the stored node's file in the active page.
 */
package com.bea.workshop.wls.ui.descriptors;

import com.bea.workshop.wls.ui.internal.WlsUiPlugin;
import com.bea.workshop.wls.ui.j2eelib.navigator.LibraryModuleRefNode;
import com.bea.workshop.wls.ui.j2eelib.navigator.LibraryModulesNode;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public final class OpenAction extends Action
{
  /**
   * Set only by updateSelection; a false return keeps the previous value.
   */
  private DescriptorNode selection = null;

  public String getText()
  {
    return Resources.openMenuItem;
  }

  /**
   * Updates the selection based on the object.
   */
  public boolean updateSelection(IStructuredSelection s)
  {
    Object element = s.getFirstElement();
    // The checks chain, so a ref node whose parent is a modules node climbs two levels before the
    // DescriptorNode test.
    if (element instanceof LibraryModuleRefNode)
    {
      element = ((LibraryModuleRefNode) element).getParent();
    }
    if (element instanceof LibraryModulesNode)
    {
      element = ((LibraryModulesNode) element).getParent();
    }
    if (element instanceof DescriptorNode)
    {
      selection = (DescriptorNode) element;
      return true;
    }
    return false;
  }

  @Override
  public void run()
  {
    IFile file = getFileForSelection();
    IWorkbench workbench = PlatformUI.getWorkbench();
    IEditorDescriptor editor = workbench.getEditorRegistry().getDefaultEditor(file.getName());
    IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
    try
    {
      page.openEditor(new FileEditorInput(file), editor.getId());
    }
    catch (CoreException e)
    {
      // Failures to open the editor are logged through the plugin, not reported to the user.
      WlsUiPlugin.log(e.getStatus());
    }
  }

  private IFile getFileForSelection()
  {
    return selection.getFile();
  }

  private static final class Resources extends NLS
  {
    // initialize resource bundles
    static
    {
      initializeMessages(OpenAction.class.getName(), Resources.class);
    }
    public static String openMenuItem;
  }
}
