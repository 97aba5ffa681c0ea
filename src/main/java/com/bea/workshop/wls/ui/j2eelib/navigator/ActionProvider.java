/*
 * Contributes the library-reference actions to the navigator's context menu. init creates the four
 * actions once per provider. Each setContext call then enables either the two add actions or the
 * edit and remove actions, according to the kind of node first in the selection. fillContextMenu
 * adds only the enabled actions, so init must run before the other two methods.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

public final class ActionProvider extends CommonActionProvider {

  private AddLibraryModuleRefAction addRef;
  private AddMultipleLibraryModuleRefsAction addMultiRef;
  private RemoveLibraryModuleRefAction removeRef;
  private EditLibraryModuleRefAction editRef;

  /**
   * Creates the actions using the shell of the site's viewer.
   */
  public void init(ICommonActionExtensionSite site) {

        // All four actions share the viewer's shell as their parent shell.
        final Shell shell = site.getStructuredViewer().getControl().getShell();
        
        this.addRef = new AddLibraryModuleRefAction(shell);
        this.addMultiRef = new AddMultipleLibraryModuleRefsAction(shell);
        this.removeRef = new RemoveLibraryModuleRefAction(shell);
        this.editRef = new EditLibraryModuleRefAction(shell);
  }

  public void setContext(ActionContext context) {

    // Without a selection the enable flags from the previous context stay as they were, and the
    // superclass is not told about the new context.
    if (context == null || context.getSelection() == null) {
        return;
    }
    
    if (context.getSelection() instanceof IStructuredSelection) {

        IStructuredSelection ssel = (IStructuredSelection)context.getSelection();
        // Only the first element decides which actions apply, but the whole selection is still
        // handed to the actions that get enabled.
        Object sel = ssel.getFirstElement();

        if (sel instanceof LibraryModulesNode) {
            this.addRef.selectionChanged(ssel);
            this.addRef.setEnabled(true);
            this.addMultiRef.selectionChanged(ssel);
            this.addMultiRef.setEnabled(true);
            this.removeRef.setEnabled(false);
            this.editRef.setEnabled(false);
        }
        else if (sel instanceof LibraryModuleRefNode) {
            this.removeRef.selectionChanged(ssel);
            this.removeRef.setEnabled(true);
            this.editRef.selectionChanged(ssel);
            this.editRef.setEnabled(true);
            this.addRef.setEnabled(false);
            this.addMultiRef.setEnabled(false);
        }
        else {
            this.addRef.setEnabled(false);
            this.addMultiRef.setEnabled(false);
            this.removeRef.setEnabled(false);
            this.editRef.setEnabled(false);
        }
    }

    super.setContext(context);
  }

  /**
   * Adds the enabled actions to the context menu.
   */
    public void fillContextMenu(IMenuManager menu) {
        // Menu order is fixed: add, add multiple, edit, remove.
        if (this.addRef.isEnabled()) menu.add(this.addRef);
        if (this.addMultiRef.isEnabled()) menu.add(this.addMultiRef);
        if (this.editRef.isEnabled()) menu.add(this.editRef);
        if (this.removeRef.isEnabled()) menu.add(this.removeRef);
    }
}
