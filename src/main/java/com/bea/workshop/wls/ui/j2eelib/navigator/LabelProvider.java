/*
 * Supplies navigator text and icons for the library container node and its reference nodes; any
 * other element gets null text and a null image.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public final class LabelProvider extends org.eclipse.jface.viewers.LabelProvider
{
  @Override
  public Image getImage(Object element) 
  {
    ImageRegistry images = WlsUiPlugin.getInstance().getImageRegistry();
    // Icons are looked up by key in the plugin's image registry; the container and the references
    // use different keys.
    if (element instanceof LibraryModulesNode)
      return images.get("j2eelib.ear");
    if (element instanceof LibraryModuleRefNode)
      return images.get("j2eelib.war");
    return null;
  }
  
  @Override
  public String getText(Object element)
  {
    if (element instanceof LibraryModulesNode)
      return Resources.libraryModulesNodeLabel;
    if (element instanceof LibraryModuleRefNode)
    {
      LibraryModuleRefNode node = (LibraryModuleRefNode) element;
      // A reference node is labelled by the reference name, which is the same name the edit action
      // checks for duplicates.
      return node.getLibraryModuleRef().getName();
    }
    return null;
  }

  private static final class Resources extends NLS
  {
    public static String libraryModulesNodeLabel;
    
    static 
    {
      initializeMessages(LabelProvider.class.getName(), Resources.class);
    }
  }
}
