/*
 * Tree node that pairs one library module reference with its container node; the project is not
 * stored here but is looked up through the parent chain on each call.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.core.resources.IProject;

public final class LibraryModuleRefNode
{
  private final LibraryModulesNode parent;
  private final LibraryModuleRef ref;
  
  public LibraryModuleRefNode(LibraryModulesNode parent, LibraryModuleRef ref)
  {
    this.parent = parent;
    this.ref = ref;
  }
  
  public LibraryModulesNode getParent() 
  {
    return parent;
  }
  
  public IProject getProject()
  {
    return parent.getProject();
  }
  
  public LibraryModuleRef getLibraryModuleRef()
  {
    return ref;
  }
}
