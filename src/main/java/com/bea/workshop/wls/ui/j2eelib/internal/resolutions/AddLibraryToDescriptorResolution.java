/*
 * Quick fix that adds a library reference to a project's descriptor. For an ear project lacking
 * the wls ear facet, it first asks the user, then picks a facet version that the project and its
 * targeted runtimes accept and installs it. Declining, or finding no such version, aborts with
 * nothing changed. The label differs for dynamic web projects and other projects. A CoreException
 * from the install or the descriptor update is shown in an error dialog instead of propagating.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.wls.core.WlsRuntimeUtil;
import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;

import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;

public final class AddLibraryToDescriptorResolution implements IMarkerResolution {
  private final IProject          project;
  private final LibraryModuleRef  libraryReference;

  public AddLibraryToDescriptorResolution(Shell shell, IProject project, LibraryModuleRef libraryReference) {
    this.project          = project;
    this.libraryReference = libraryReference;
  }

  /**
   * Web projects get a label with only the library name; other projects also get the project name.
   */
  public String getLabel() {
    if (WtpProjectUtil.isDynamicWebProject(this.project)) {
      return Resources.bind(Resources.labelForWeb, this.libraryReference.getName());
    }
    else {
      return Resources.bind(Resources.labelForEar, this.libraryReference.getName(), this.project.getName());
    }
  }

  public void run(IMarker marker) {
    try {
      // Only ear projects without the facet take this branch; web projects, and ears that already
      // carry the facet, go straight to the descriptor update.
      if (WtpProjectUtil.isEarProject(this.project) && !WlsEarFacet.isInstalled(this.project)) {
        //
        // an ear lacking the wls ear facet gets it installed first, after asking
        // the user. the facet version is derived from the target wls runtime
        // version, if there is one.
        //
        String prompt = Resources.bind(Resources.installWlsEarFacetDialogMessage, this.project.getName());
        boolean yes = DialogService.showYesNoDialog(Resources.installWlsEarFacetDialogTitle, prompt);
        
        if (!yes) {
          return;
        }
      
        IProjectFacetVersion                   version  = null;
        IFacetedProject                        fproj    = ProjectFacetsManager.create(this.project);
        IRuntimeComponentVersion               wlsVersion = WlsRuntimeUtil.getWlsRuntimeVersion(this.project);
        
        if (wlsVersion == null) {
          //
          // no target wls runtime version, so pick the latest installable
          // version of the wls ear facet.
          //
          
          for (final IProjectFacetVersion fv : WlsEarFacet.FACET.getSortedVersions(false)) {
            if (isInstallable(fproj, fv)) {
              version = fv;
              break;
            }
          }
        }
        else {
          String wlsVersionString = wlsVersion.getVersionString();
          //
          // use the wls ear facet version matching the target wls runtime version.
          //
          
          if (WlsEarFacet.FACET.hasVersion(wlsVersionString)) {
            version = WlsEarFacet.FACET.getVersion(wlsVersionString);
            
            if (!isInstallable(fproj, version)) {
              //
              // the matching version can't be installed because of some constraint,
              // so an error message is issued below.
              //
              version = null;
            }
            
          }
        }
        
        // Reached when no version fits either way; the user sees the error, and the descriptor is
        // left untouched.
        if (version == null) {
          DialogService.showErrorDialog(Resources.unableToInstallWlsEarFacetDialogTitle, Resources.unableToInstallWlsEarFacetDialogMessage); 

          return;
        }
        
        // Installs with no config object and no progress monitor; a CoreException thrown here
        // skips the descriptor update.
        fproj.installProjectFacet(version, null, null);
      }
      
      // Reached only after any required facet install has finished without an exception.
      LibraryModulesSvc.addToDescriptor(this.project, this.libraryReference, new String[0]);
    }
    catch (CoreException ce) {
      DialogService.showErrorDialog(ce);
    }
  }

  /**
   * A version counts as installable only if the facet framework reports no ERROR for installing it
   * on top of the project's current facets, and every targeted runtime supports it. Warnings still
   * pass, and a project with no targeted runtimes passes the runtime test.
   */
  private static boolean isInstallable(IFacetedProject fproj, IProjectFacetVersion fv) {
    //
    // uses an IFacetedProject.Action to check if the facet version is actually
    // installable or not.
    //
    
    Set<IProjectFacetVersion>               baseFacets = fproj.getProjectFacets();
    IFacetedProject.Action                  action     = new IFacetedProject.Action(IFacetedProject.Action.Type.INSTALL, fv, null);
    Set<IFacetedProject.Action>             actions    = Collections.singleton(action);
    org.eclipse.core.runtime.IStatus        status     = ProjectFacetsManager.check(baseFacets, actions);
    
    if (status.getSeverity() == org.eclipse.core.runtime.IStatus.ERROR) {
      //
      // check for validity
      //
      return false;
    }
    else {
      //
      // check that the new facet version is valid for any runtimes
      //
      
      for (final IRuntime runtime : fproj.getTargetedRuntimes()) {
        if (!runtime.supports(fv)) {
          return false;
        }
      }
      
      return true;
    }
  }
  
  private static final class Resources extends NLS {
    public static String labelForWeb;
    public static String labelForEar;
    public static String installWlsEarFacetDialogTitle;
    public static String installWlsEarFacetDialogMessage;
    public static String unableToInstallWlsEarFacetDialogTitle;
    public static String unableToInstallWlsEarFacetDialogMessage;
    
    static {
      NLS.initializeMessages(AddLibraryToDescriptorResolution.class.getName(), Resources.class);
    }
  }

}
