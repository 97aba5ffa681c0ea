/*
 * Wizard page that lets the user pick one project from those returned by
 * WlsEarUtil.findEarProjects and turns that pick into a classpath entry through
 * AppLibrariesContainer.convert. When setSelection receives an existing entry, it records the
 * project that entry refers to. createControl then fills a read-only combo with the project names
 * and preselects the recorded project, or the first item when none was recorded. getSelection and
 * finish both read the combo, so they need createControl to have run first.
 */
package com.bea.workshop.wls.ui;

import com.bea.workshop.wls.core.AppLibrariesContainer;
import com.bea.workshop.wls.core.WlsEarUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPage;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPageExtension;
import org.eclipse.jdt.ui.wizards.NewElementWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AppLibrariesContainerPage extends NewElementWizardPage implements
    IClasspathContainerPage, IClasspathContainerPageExtension
{
  /**
   * Project taken from the entry passed to setSelection; it stays null when no entry was given,
   * which makes createControl fall back to the first item.
   */
  private IProject earProject;

  private Label earProjectsLabel;

  private Combo earProjectsCombo;

  public AppLibrariesContainerPage()
  {
    super(Resources.title);
    setTitle(Resources.title);
    setDescription(Resources.description);
    setImageDescriptor(JavaPluginImages.DESC_WIZBAN_ADD_LIBRARY);
  }

  /**
   * The target project and its existing classpath are ignored, so the list does not depend on
   * which project is being edited.
   */
  public void initialize(IJavaProject jproject, IClasspathEntry[] cp)
  {
  }

  public IClasspathEntry getSelection()
  {
    // A selection index of -1 would make getItem fail, so this relies on finish having returned
    // true.
    int sel = earProjectsCombo.getSelectionIndex();
    String pjname = earProjectsCombo.getItem(sel).trim();
    // getProject returns a handle for the name whether or not the project exists.
    IProject pj = ResourcesPlugin.getWorkspace().getRoot().getProject(pjname);
    return AppLibrariesContainer.convert(pj);
  }

  public void setSelection(IClasspathEntry cpe)
  {
    if (cpe == null)
      return;
    earProject = AppLibrariesContainer.convert(cpe);
  }

  public void createControl(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(1, false));

    earProjectsLabel = new Label(composite, SWT.NULL);
    earProjectsLabel.setText(Resources.earListLabel);

    earProjectsCombo = new Combo(composite, SWT.READ_ONLY | SWT.DROP_DOWN);
    GridData gd = new GridData();
    gd.widthHint = 150;
    earProjectsCombo.setLayoutData(gd);
    int i = 0;
    for (IProject project : WlsEarUtil.findEarProjects())
    {
      String pjname = project.getName();
      earProjectsCombo.add(pjname);

      // Projects are matched by name; if the recorded project is not listed, nothing is selected
      // and finish returns false until the user picks one.
      if (earProject != null && earProject.getName().equals(pjname))
      {
        earProjectsCombo.select(i);
      }
      i++;
    }
    // For example, with items a and b and no recorded project, "a" is selected; an empty combo
    // stays unselected.
    if (earProject == null && earProjectsCombo.getItemCount() > 0)
    {
      earProjectsCombo.select(0);
    }

    setControl(composite);
  }

  public boolean finish()
  {
    // -1 means no item is selected, which is always the case when no projects were found.
    return (earProjectsCombo.getSelectionIndex() != -1);
  }

  private static final class Resources extends NLS
  {
    // initialize resource bundles
    static
    {
      initializeMessages(AppLibrariesContainerPage.class.getName(), Resources.class);
    }

    public static String title;
    public static String description;
    public static String earListLabel;
  }

}
