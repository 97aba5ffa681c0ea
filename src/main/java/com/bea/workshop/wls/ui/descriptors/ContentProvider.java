package com.bea.workshop.wls.ui.descriptors;

import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.core.facets.WlsWebFacet;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Content provider that places an application.xml/weblogic.xml descriptor node underneath
 * projects that have the WebLogic web or EAR facet installed.
 */
public final class ContentProvider implements ITreeContentProvider
{
  private TreeViewer viewer;

  /*
   * Descriptor nodes are cached per project and reused instead of being recreated.
   */
  private final Map<IProject, DescriptorNode> projectToDescNode = new HashMap<IProject, DescriptorNode>();

  /** Internal cache that's used to figure out the path for the particular node. */
  private final Map<IProject, IPath> projectToDescPath = new HashMap<IProject, IPath>();

  /**
   * The same listener instance is added in the constructor and removed in dispose.
   */
  private final IResourceChangeListener listener = new IResourceChangeListener()
  {
    public void resourceChanged(IResourceChangeEvent event)
    {
      handleResourceChanged(event);
    }
  };

  public ContentProvider()
  {
    IWorkspace ws = ResourcesPlugin.getWorkspace();
    ws.addResourceChangeListener(listener, IResourceChangeEvent.PRE_BUILD);
  }

  /**
   * Synchronized with getChildren and dispose so the two cache maps are not changed while this
   * loop reads them.
   */
  private synchronized void handleResourceChanged(IResourceChangeEvent event)
  {
    if (viewer.getTree().isDisposed())
    {
      return;
    }

    IResourceDelta delta = event.getDelta();
    List<Object> toRefresh = new ArrayList<Object>();
    List<IProject> toRemove = new ArrayList<IProject>();

    // Check every cached descriptor file against the delta.
    for (Map.Entry<IProject, DescriptorNode> entry : projectToDescNode.entrySet())
    {
      IProject project = entry.getKey();
      DescriptorNode desc = entry.getValue();

      // A null delta means there is nothing to match against.
      if (project == null || desc == null || delta == null)
      {
        continue;
      }
      // Only nodes whose descriptor had a file at creation have a cached path. Others are never
      // refreshed here.
      IPath path = projectToDescPath.get(project);
      if (path == null)
      {
        continue;
      }
      
      IResourceDelta subdelta = delta.findMember(path);
      if (subdelta == null)
      {
        // No change to the descriptor, skip this entry.
        continue;
      }

      // A removed descriptor drops the project from both caches, and the project is refreshed, so
      // its getChildren builds a new node if a facet is still installed.
      if (subdelta.getKind() == IResourceDelta.REMOVED)
      {
        // Indicate that we need to remove this from the map, then dispose the descriptor for
        // the particular element that's being removed.
        toRemove.add(project);
        desc.dispose();
        toRefresh.add(project);
      }
      else
      {
        // This is a refresh that we need to treat.
        toRefresh.add(desc);
      }
    }

    // Removal waits until after the loop because removing from the map while iterating its entry
    // set throws ConcurrentModificationException.
    for (IProject project : toRemove)
    {
      projectToDescNode.remove(project);
      projectToDescPath.remove(project);
    }

    refresh(toRefresh);
  }

  /**
   * Refreshes the given descriptor nodes and projects in the viewer on the UI thread.
   */
  private void refresh(final List<Object> elements)
  {
    if (viewer.getTree().isDisposed())
    {
      return;
    }

    Display display = viewer.getTree().getDisplay();
    // Resource events can arrive on a non-UI thread, and viewer calls must run on the display
    // thread, so the work is reposted there.
    if (display.getThread() != Thread.currentThread())
    {
      display.asyncExec(new Runnable()
      {
        public void run()
        {
          // The repost passes through the disposal check again, since the tree may close before it
          // runs.
          refresh(elements);
        }
      });
    }
    else
    {
      synchronized (viewer)
      {
        for (Object element : elements)
        {
          viewer.refresh(element);
        }
      }
    }
  }

  /**
   * Gives an open project with the WebLogic web or EAR facet one cached descriptor node. Any other
   * element, or a closed project, gets null.
   */
  public synchronized Object[] getChildren(Object parent)
  {      
    // Resolve the project, then check whether it has a WLS facet installed.
    IProject proj = null;
    if (parent instanceof IProject)
    {
      proj = (IProject) parent;
    }
    else if (parent instanceof IJavaProject)
    {
      proj = ((IJavaProject) parent).getProject();
    }
    else
    {
      return null;
    }
    
    if (!proj.isOpen())
    {
      return null;
    }

    DescriptorNode d = projectToDescNode.get(proj);
    if (d == null)
    {
      IFacetedProject fproj = null;
      try
      {
        fproj = ProjectFacetsManager.create(proj);
      }
      catch (CoreException e)
      {
        // If facets cannot be read, the failure is logged and the project shows no node.
        WlsUiPlugin.log(e.getStatus());
        return null;
      }

      if (fproj == null)
      {
        return null;
      }
      if (fproj.hasProjectFacet(WlsWebFacet.FACET) || fproj.hasProjectFacet(WlsEarFacet.FACET))
      {
        d = new DescriptorNode(proj);
        projectToDescNode.put(proj, d);
        IFile file = d.getFile();
        if (file != null)
        {
          // The path lets change deltas be matched to this node's file.
          projectToDescPath.put(proj, file.getFullPath());
        }
      }
    }

    if (d == null)
    {
      return null;
    }

    return new Object[] { d };
  }

  public Object getParent(Object element)
  {
    if (element instanceof DescriptorNode)
    {
      return ((DescriptorNode) element).getProject();
    }
    return null;
  }

  public boolean hasChildren(Object element)
  {
    return true;
  }

  public Object[] getElements(Object input)
  {
    return null;
  }

  public synchronized void dispose()
  {
    IWorkspace ws = ResourcesPlugin.getWorkspace();
    // The listener is removed first so no later event reaches nodes being disposed.
    ws.removeResourceChangeListener(listener);
    for (DescriptorNode d : projectToDescNode.values())
    {
      d.dispose();
    }
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    // This is the only place the viewer is set. The change handler dereferences it, so input must
    // be set before any event arrives.
    this.viewer = (TreeViewer) viewer;
  }
}
