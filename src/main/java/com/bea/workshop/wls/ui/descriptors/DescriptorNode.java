package com.bea.workshop.wls.ui.descriptors;

import com.bea.workshop.wls.core.descriptors.DescriptorFactory;
import com.bea.workshop.wls.core.descriptors.IWebLogicDescriptor;
import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.core.facets.WlsWebFacet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Represents a particular descriptor.
 *
 */
public final class DescriptorNode
{
  private final IProject project;
  private IWebLogicDescriptor descriptor;

  public DescriptorNode(IProject project)
  {
    this.project = project;
    // The descriptor is loaded at construction.
    refresh();
  }

  /**
   * Returns the project associated with the descriptor.
   */
  public IProject getProject()
  {
    return project;
  }

  /**
   * Returns the descriptor file.
   */
  public IFile getFile()
  {
    // Needs a loaded descriptor. It is null after dispose, or when refresh found neither facet.
    return descriptor.getWorkspaceFile();
  }

  /**
   * Returns the descriptor.
   */
  public IWebLogicDescriptor getDescriptor()
  {
    return descriptor;
  }

  /**
   * Updates the state of the node.
   */
  public void refresh()
  {
    // The old descriptor is released before loading, so a node never holds two. The web facet wins
    // if both are installed.
    dispose();
    if (WlsWebFacet.isInstalled(project))
    {
      descriptor = DescriptorFactory.getWebDescriptorForRead(project);
    }
    else if (WlsEarFacet.isInstalled(project))
    {
      descriptor = DescriptorFactory.getAppDescriptorForRead(project);
    }
  }

  /**
   * Cleans up after the descriptor node.
   */
  public void dispose()
  {
    if (descriptor != null)
    {
      descriptor.dispose();
      // Clearing the field makes repeated dispose calls harmless.
      descriptor = null;
    }
  }
}
