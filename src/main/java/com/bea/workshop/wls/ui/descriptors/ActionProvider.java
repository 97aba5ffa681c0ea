/*
 * Navigator action provider that holds one OpenAction and reuses it for both the context menu and
 * the global Open handler.
 */
package com.bea.workshop.wls.ui.descriptors;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;

/**
 * Offers OpenAction for a descriptor node and the library nodes under it, in the context menu and
 * as the navigator's Open (double-click).
 */
public final class ActionProvider extends CommonActionProvider
{
  /**
   * Both contributions share this one instance, and updateSelection re-aims it at the current
   * selection each time.
   */
  private final OpenAction open = new OpenAction();

  public void fillContextMenu(IMenuManager menu)
  {
    // The cast expects a structured selection. The action is added only when updateSelection
    // accepts it.
    if (open.updateSelection((IStructuredSelection) getContext().getSelection()))
    {
      menu.add(open);
    }
  }

  public void fillActionBars(IActionBars actionBars)
  {
    if (open.updateSelection((IStructuredSelection) getContext().getSelection()))
    {
      // When the selection is not accepted, the handler is left as it was and is not cleared.
      actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, open);
    }
  }
}
