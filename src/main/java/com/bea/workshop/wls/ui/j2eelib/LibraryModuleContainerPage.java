/*
 * Provides a JDT classpath container page for a library module reference. When an existing entry
 * is edited, setSelection first decodes its container path into ref. createControl then builds the
 * reference panel and pre-fills it from ref. getSelection encodes the panel's current reference
 * back into a container entry, so it needs createControl to have run.
 */
package com.bea.workshop.wls.ui.j2eelib;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleContainer;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;
import com.bea.workshop.wls.ui.j2eelib.internal.LibraryModuleRefPanel;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPage;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPageExtension;
import org.eclipse.jdt.ui.wizards.NewElementWizardPage;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * A page for specifying additional information about a shared-library module
 * on a classpath.
 */
public class LibraryModuleContainerPage extends NewElementWizardPage implements IClasspathContainerPage,
		IClasspathContainerPageExtension {
	/**
	 * Context ID registered with the workbench help system for the panel.
	 */
	private static final String HELP_CONTEXT_ID = "com.bea.workshop.wls.ui.LibraryModuleContainerPage";
	
	private LibraryModuleRefPanel libModuleRefPanel;
    /**
     * Reference decoded from the entry being edited. It stays null when a new entry is added.
     */
    private LibraryModuleRef ref;

    /**
     * Creates a new library-module configuration page.
     */
    public LibraryModuleContainerPage() {
        super("LibraryModuleContainerPage");
        setTitle(Resources.pageTitle);
        setDescription(Resources.pageDescription);
        
        //set the title image
        ImageRegistry images = WlsUiPlugin.getInstance().getImageRegistry();
        setImageDescriptor(images.getDescriptor(WlsUiPlugin.IMG_J2EELIB_WIZBAN));
        
    }
    
    public IClasspathEntry getSelection() {
        // Reads the panel built in createControl, so it fails if called before the control exists.
        final LibraryModuleRef r = this.libModuleRefPanel.getLibraryModuleRef();
        final IPath path = LibraryModuleContainer.convert(r);
        return JavaCore.newContainerEntry(path);
    }

    public void setSelection(IClasspathEntry cpentry) {
    	if (cpentry == null) {
    		// A null entry means a new container is being added, so ref stays null and the panel
    		// starts empty.
    		return;  // assume we're adding this entry
    	}

        this.ref = LibraryModuleContainer.convert(cpentry.getPath());
    }
    
    public void createControl(Composite parent) {
        libModuleRefPanel = new LibraryModuleRefPanel(parent, SWT.NONE, false);
        // Only an edited entry pre-fills the panel.
        if (this.ref != null) {
        	libModuleRefPanel.setLibraryModuleRef(this.ref);
        }
        IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
        help.setHelp(libModuleRefPanel, HELP_CONTEXT_ID);
        setControl(libModuleRefPanel);
    }

    public boolean finish() {
        // No work is done here, because the caller gets the result from getSelection.
        return true;
    }

    public void initialize(IJavaProject project,
            IClasspathEntry[] currentEntries) {
        // nothing
    }

    private static final class Resources extends NLS {
    	public static String pageTitle;
    	public static String pageDescription;
    	
    	static {
            // Loads pageTitle and pageDescription from a bundle named after the page class.
            NLS.initializeMessages(LibraryModuleContainerPage.class.getName(), Resources.class);
        }   
    }

}
