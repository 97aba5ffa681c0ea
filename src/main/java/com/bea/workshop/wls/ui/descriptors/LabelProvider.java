/*
 * Gives every DescriptorNode the same IMG_EAR image from the plugin's image registry and the same
 * localized label. Any other element gets null for both image and text.
 */
package com.bea.workshop.wls.ui.descriptors;

import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for descriptor nodes.
 *
 */
public final class LabelProvider extends org.eclipse.jface.viewers.LabelProvider
{
  @Override
  public Image getImage(Object element)
  {
    if (element instanceof DescriptorNode)
    {
      return WlsUiPlugin.getInstance().getImageRegistry().get(WlsUiPlugin.IMG_EAR);
    }
    return null;
  }

  @Override
  public String getText(Object element)
  {
    if (element instanceof DescriptorNode)
    {
      return Resources.label;
    }
    return null;
  }

  /**
   * The static field is filled from the message bundle named after LabelProvider when this class
   * first loads.
   */
  private static final class Resources extends NLS
  {
    // initialize resource bundles
    static
    {
      initializeMessages(LabelProvider.class.getName(), Resources.class);
    }

    public static String label;
  }
}
