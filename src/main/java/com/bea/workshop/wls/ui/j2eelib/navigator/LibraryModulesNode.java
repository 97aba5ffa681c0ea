/*
 * Container node for library references under a descriptor node; it reports its project by
 * delegating to that parent.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.wls.ui.descriptors.DescriptorNode;

import org.eclipse.core.resources.IProject;

public final class LibraryModulesNode
{
  private final DescriptorNode parent;
  
  public LibraryModulesNode(DescriptorNode parent)
  {
    this.parent = parent;
  }
  
  public DescriptorNode getParent()
  {
    return parent;
  }
  
  public IProject getProject()
  {
    return parent.getProject();
  }
}
