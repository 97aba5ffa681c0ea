/*
 * Quick fix that lets the user define a library through the add-library dialog and then registers
 * it in the shared library registry. The label names the referenced library; the shell is kept
 * only to parent the dialog.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.wls.core.j2eelib.LibraryModule;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.ui.j2eelib.SharedLibrariesFrameworkUi;

import org.eclipse.core.resources.IMarker;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;

public final class AddLibraryToRegistryResolution implements IMarkerResolution {
  private final Shell             shell;
  private final LibraryModuleRef  libraryReference;

  public AddLibraryToRegistryResolution(Shell shell, LibraryModuleRef libraryReference) {
    this.shell            = shell;
    this.libraryReference = libraryReference;
  }

  public String getLabel() {
    return Resources.bind(Resources.label, this.libraryReference.getName());
  }

  public void run(IMarker marker) {
    LibraryModule library = SharedLibrariesFrameworkUi.showAddLibraryDialog(this.shell, false);
    
    // A null result from the dialog leaves the registry unchanged.
    if (library != null) {
      LibraryModulesSvc.getRegistry().add(library);
    }
  }

  private static final class Resources extends NLS {
    public static String label;
    
    static {
      NLS.initializeMessages(AddLibraryToRegistryResolution.class.getName(), Resources.class);
    }
  }
}
