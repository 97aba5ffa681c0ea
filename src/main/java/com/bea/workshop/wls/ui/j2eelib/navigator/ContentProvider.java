/*
 * Supplies the navigator tree beneath descriptor nodes: each descriptor node gets exactly one
 * library-modules node, whose children are the library references read from the descriptor.
 * Reference nodes are rebuilt on every request. Library-modules nodes are cached, so the viewer
 * gets the same object each time a descriptor is expanded.
 */
package com.bea.workshop.wls.ui.j2eelib.navigator;

import com.bea.workshop.wls.core.descriptors.IWebLogicDescriptor;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.ui.descriptors.DescriptorNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonContentProvider;

public final class ContentProvider implements ICommonContentProvider {

  // One LibraryModulesNode per descriptor node
  private final Map<DescriptorNode,LibraryModulesNode> libModulesNodes 
        = new HashMap<DescriptorNode, LibraryModulesNode>();

    public Object[] getChildren(Object parent) {
        
      if (parent instanceof DescriptorNode) {
          
          final DescriptorNode descriptor = (DescriptorNode) parent;

          // Lookup and insertion happen under one lock, so two callers cannot create two nodes for
          // the same descriptor. Entries are only ever added, and dispose leaves the map as it is.
          synchronized (libModulesNodes) {
              LibraryModulesNode libModulesNode = libModulesNodes.get(descriptor);
              if (libModulesNode == null) {
                  libModulesNode = new LibraryModulesNode(descriptor);
                  libModulesNodes.put(descriptor, libModulesNode);
              }
              return new Object[] { libModulesNode };
          }
      }
      else if (parent instanceof LibraryModulesNode) {
          return getLibraryModuleRefs((LibraryModulesNode) parent);
      }
      else {
          // Any other parent has no children from this provider.
          return null;
      }
  }
  
    public Object[] getElements(Object input) {
        
        return null;
    }
  
    public Object getParent(Object element) {
        
        if (element instanceof LibraryModulesNode) {
            return ((LibraryModulesNode) element).getParent();
        }
        else if (element instanceof LibraryModuleRefNode) {
            return ((LibraryModuleRefNode) element).getParent();
        }
        else {
            return null;
        }
    }
  
    public boolean hasChildren(Object element) {
        
        if (element instanceof LibraryModulesNode) {
            // The descriptor's references are read here and again when the children are fetched.
            // An empty list and a read failure both give false, so no expand arrow appears.
            return getLibraryModuleRefs((LibraryModulesNode)element).length > 0;
        }
        else {
            return false;
        }
    }
  
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        
        // nothing to do when our input changes
    }
  
    public void init(ICommonContentExtensionSite aConfig) {
        
        // nothing to do
    }
  
    public void restoreState(IMemento aMemento) {
        
        // ignore
    }
  
    public void saveState(IMemento aMemento) {
        
        // ignore
    }

    public void dispose() {
        
        // nothing to do
    }

    private LibraryModuleRefNode[] getLibraryModuleRefs(LibraryModulesNode root) {

        DescriptorNode parent = root.getParent();
        IWebLogicDescriptor descriptor = parent.getDescriptor();

        try {
            return convert(root, descriptor.getLibraryRefs());
        }
        // the library references could not be read; show no children
        catch (Throwable t) {
            // Catching Throwable also swallows runtime exceptions and errors.
            return new LibraryModuleRefNode[0];
        }
    }

    private static LibraryModuleRefNode[] convert(LibraryModulesNode root, List<LibraryModuleRef> list) {

        // convert to an array
        LibraryModuleRefNode[] res = new LibraryModuleRefNode[ list.size() ];
        int n = list.size();

        for (int i = 0; i < n; i++) {
            // Each reference node keeps the library-modules node as its parent, which getParent
            // returns.
            res[ i ] = new LibraryModuleRefNode(root, list.get(i));
        }

        return res;
    }
}
