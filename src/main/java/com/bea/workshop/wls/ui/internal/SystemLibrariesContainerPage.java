/*
 * Lets the user edit which library jars a project's system libraries classpath container holds, as
 * a JDT classpath container wizard page. initialize must run before createControl because it
 * supplies the project. createControl resolves a WebLogic install from the project's primary facet
 * runtime and, if there is none or it is invalid, shows only an error label. Otherwise it loads
 * the saved container definition, turns each stored library into a description holding an absolute
 * jar path under its location, and lists them with Add and Remove buttons. finish turns the
 * panel's list back into stored libraries and saves the definition.
 */
package com.bea.workshop.wls.ui.internal;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.wls.core.SystemLibrariesContainer;
import com.bea.workshop.wls.core.SystemLibrariesContainerDef;
import com.bea.workshop.wls.core.SystemLibrariesLocation;
import com.bea.workshop.wls.core.SystemLibrary;
import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.WlsRuntimeUtil;
import com.bea.workshop.wls.ui.j2eelib.LibrariesConfigurationPanel;
import com.bea.workshop.wls.ui.j2eelib.LibrariesConfigurationPanel.LibraryDescription;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPage;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPageExtension;
import org.eclipse.jdt.ui.wizards.NewElementWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public final class SystemLibrariesContainerPage extends NewElementWizardPage
    implements IClasspathContainerPage, IClasspathContainerPageExtension
{
    /**
     * File dialog filter, so the Add browse shows only jar files.
     */
    private static final String JAR_FILTER = "*.jar";

    /**
     * Set by initialize; createControl uses it to find the runtime and finish uses it to load the
     * container definition.
     */
    private IProject project;
    /**
     * Stays null when the project has no faceted runtime path; when null or invalid, the panel and
     * buttons are never built.
     */
    private WebLogicServerInstall wlsInstall;
    private LibrariesConfigurationPanel librariesPanel;
    private Button addButton;
    private Button removeButton;

    public SystemLibrariesContainerPage() {
        super(Resources.title);
        setTitle(Resources.title);
        setDescription(Resources.description);
        setImageDescriptor(JavaPluginImages.DESC_WIZBAN_ADD_LIBRARY);
    }

    @Override
    public void initialize(IJavaProject jproject, IClasspathEntry[] cp)
    {
        // Only the project is kept; the existing classpath entries are not read.
        this.project = jproject.getProject();
    }

    @Override
    public IClasspathEntry getSelection()
    {
        // The entry only names the container path; the chosen libraries travel through the
        // container definition that finish saves.
        return JavaCore.newContainerEntry(SystemLibrariesContainer.CONTAINER_PATH);
    }

    @Override
    public void setSelection(IClasspathEntry cpe)
    {
    }

    @Override
    public void createControl(Composite parent) {

        Composite composite = new Composite(parent, SWT.NULL);

        // A CoreException during facet lookup leaves wlsInstall null, which sends the page into
        // the error branch below.
        try {
            IFacetedProject fproj = ProjectFacetsManager.create(project);
            if (fproj != null) {
                File location = WlsRuntimeUtil.getWlsRuntimePath(fproj.getPrimaryRuntime());
                if (location != null) {
                    this.wlsInstall = new WebLogicServerInstall(location);
                }
            }
        }
        catch (CoreException e) {
            // ignore, we'll handle null wlsInstall later
        }

        if ((this.wlsInstall == null) || (!this.wlsInstall.isValid()))
        {
            // A null install means the project has no usable runtime; a found but invalid install
            // gets a different message.
            String msg = ((this.wlsInstall == null) ?
                    Resources.cannotUseWithThisProjectMessage : Resources.invalidInstallMessage);

            composite.setLayout(SwtUtil.glayout(1));

            Label label = new Label(composite, SWT.NULL);
            label.setLayoutData(SwtUtil.gdhfill());
            label.setText(msg);

            // The message is reported as the page's error status as well as shown in the label.
            updateStatus(WlsUiPlugin.createErrorStatus(msg));
        }
        else
        {
            // Two columns: the library panel on the left, a column of buttons on the right.
            composite.setLayout(SwtUtil.glayout(2));

            this.librariesPanel = new LibrariesConfigurationPanel(composite, SWT.NULL);
            this.librariesPanel.setLayoutData(SwtUtil.gdfill());

            SystemLibrariesContainerDef def = SystemLibrariesContainer.getContainerDef(this.project);

            // Stored libraries whose path variable names no currently known location are dropped
            // by convertTo and so never appear.
            this.librariesPanel.setLibraries(convertTo(def.getLibraries()));

            // When the user selects a library, enable/disable
            // the remove button appropriately
            this.librariesPanel.addSelectionChangedListener(new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event)
                {
                    handleSelectionChangedEvent();
                }
            });

            Composite buttons = new Composite(composite, SWT.NULL);
            buttons.setLayoutData(SwtUtil.valign(SwtUtil.gd(), SWT.TOP));
            buttons.setLayout(SwtUtil.glayout(1, 0, 0));

            this.addButton = new Button(buttons, SWT.PUSH);
            this.addButton.setText(Resources.addButtonLabel);
            this.addButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    handleAddButtonPressedEvent();
                }
            });

            this.removeButton = new Button(buttons, SWT.PUSH);
            this.removeButton.setText(Resources.removeButtonLabel);
            this.removeButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    handleRemoveButtonPressedEvent();
                }
            });

            // Make sure all buttons have the same width
            int buttonWidth = Math.max(SwtUtil.getPreferredWidth(this.addButton),
                SwtUtil.getPreferredWidth(this.removeButton)) + 15;
            // The width hint is the wider preferred width plus 15; for example 60 and 75 pixels
            // give both buttons 90.
            this.addButton.setLayoutData(SwtUtil.gdwhint(SwtUtil.gd(), buttonWidth));
            this.removeButton.setLayoutData(SwtUtil.gdwhint(SwtUtil.gd(), buttonWidth));

            // Run once up front so Remove starts disabled while nothing is selected.
            handleSelectionChangedEvent();
        }

        // Both branches end here, so the page always has a control, either the label or the full
        // editor.
        setControl(composite);
    }

    @Override
    public boolean finish() {

        // Every entry is cast to SystemLibraryDescription in convertFrom, which holds because both
        // convertTo and the Add handler create only that type.
        List<SystemLibrary> libraries = convertFrom(this.librariesPanel.getLibraries());

        SystemLibrariesContainerDef def = SystemLibrariesContainer.getContainerDef(this.project);
        def.setLibraries(libraries);

        try {
            // A save failure is only logged; finish still returns true.
            def.save();
        }
        catch (CoreException e)
        {
            // just log it and move on
            WlsUiPlugin.logException(e);
        }

        return true;
    }

    private void handleSelectionChangedEvent() {
        LibraryDescription selection = this.librariesPanel.getSelectedLibrary();
        // Remove is usable only while a library is selected in the panel.
        this.removeButton.setEnabled(selection != null);
    }

    private void handleAddButtonPressedEvent()
    {
        SystemLibrariesLocation selectedLocation;

        // if there's only one location, don't go through
        // the trouble of asking the user
        if (this.wlsInstall.getSystemLibrariesLocations().size() == 1)
        {
            // With a single location there is nothing to choose, so the default location is used
            // directly.
            selectedLocation = this.wlsInstall.getDefaultSystemLibrariesLocation();
        }
        else
        {
            SelectLocationDialog selectLocationDialog
                = new SelectLocationDialog( getShell(), this.wlsInstall );

            // open blocks until the dialog closes; its selection is filled in only by okPressed,
            // so a cancel leaves it null.
            selectLocationDialog.open();

            selectedLocation = selectLocationDialog.getSelection();

            if( selectedLocation == null )
            {
                return;
            }
        }

        // The base is built from the absolute location path so the prefix test below compares like
        // with like.
        IPath basePath = new Path( selectedLocation.getPath().getAbsolutePath() );

        // Open a browsing dialog focused on the selected location
        FileDialog dialog = new FileDialog( getShell() );
        dialog.setFilterExtensions( new String[] { JAR_FILTER } );
        dialog.setFilterNames( new String[] { Resources.jarFilterName } );
        dialog.setFilterPath( basePath.toOSString() );
        // Returns null when the user cancels, in which case nothing is added.
        String path = dialog.open();

        if( path != null )
        {
            IPath p = new Path( path );

            // Only jars under the chosen location are accepted; with base /wls/lib,
            // /wls/lib/ext/a.jar is added (relative ext/a.jar) while /other/a.jar triggers the
            // warning.
            if (basePath.isPrefixOf(p))
            {
                // Got a library under the folder
                SystemLibraryDescription desc
                    = new SystemLibraryDescription( selectedLocation, p, null, null );

                // New libraries start with no source or javadoc location.
                this.librariesPanel.addLibrary( desc );
            }
            else
            {
                // The browsed-to library is not under
                // the selected location. Display a warning
                String msg = Resources.bind(Resources.invalidLibraryDialogMessage, basePath.toOSString());
                // The warning names the location folder the jar must live under.
                DialogService.showWarningDialog(Resources.invalidLibraryDialogTitle, msg);
            }
        }
    }

    private void handleRemoveButtonPressedEvent() {

        LibraryDescription selection = this.librariesPanel.getSelectedLibrary();

        if (selection != null) {
            // Removal acts only on the current selection; with none selected the click does
            // nothing.
            this.librariesPanel.removeLibrary(selection);
        }
    }

    /**
     * Resolves each stored library to a description with an absolute path: the library path is
     * taken relative to the default location when it has no path variable, or relative to the
     * named location after dropping its first segment otherwise.
     */
    private List<LibraryDescription> convertTo(List<SystemLibrary> libraries)
    {
        if (this.wlsInstall == null)
        {
            // Without an install no location can be resolved, so the list is empty.
            return Collections.emptyList();
        }

        List<LibraryDescription> result = new ArrayList<LibraryDescription>(libraries.size());

        for (SystemLibrary library : libraries)
        {
            String pathVar = library.getPathVariable();

            SystemLibrariesLocation sysLibsLocation;
            IPath relpath;

            // No path variable means the stored path is already relative to the default location.
            if (pathVar == null)
            {
                sysLibsLocation = this.wlsInstall.getDefaultSystemLibrariesLocation();
                relpath = toPath(library.getLibraryPath());
            }
            else
            {
                sysLibsLocation = this.wlsInstall.getSystemLibrariesLocation(pathVar);

                if (sysLibsLocation == null)
                {
                    // ignore libraries outside of currently known locations
                    continue;
                }

                // strip the first segment, it's the path variable that rooted
                // the path to the actual library
                relpath = toPath(library.getLibraryPath()).removeFirstSegments(1);
            }

            // Example: location /wls/lib and stored path VAR/ext/a.jar with a variable give
            // relpath ext/a.jar and full path /wls/lib/ext/a.jar.
            IPath libpath = toPath(sysLibsLocation.getPath().getAbsolutePath()).append(relpath);

            SystemLibraryDescription desc = new SystemLibraryDescription(sysLibsLocation, libpath, 
            	toPath(library.getSourceLocation()), toUrl(library.getJavadocLocation()));

            result.add(desc);
        }

        return result;
    }

    /**
     * Inverse of convertTo: each description becomes a stored library with a path relative to its
     * location and a path variable only for non-default locations.
     */
    private List<SystemLibrary> convertFrom(List<LibraryDescription> libraries)
    {
        List<SystemLibrary> result = new ArrayList<SystemLibrary>(libraries.size());

        for (LibraryDescription library : libraries)
        {
            SystemLibraryDescription sysLibDesc = (SystemLibraryDescription) library;
            SystemLibrariesLocation sysLibsLocation = sysLibDesc.getSystemLibrariesLocation();

            // Compared by reference with the install's default location object; a match stores a
            // null variable, which convertTo reads back as the default location.
            String pathVariable = (sysLibsLocation == this.wlsInstall.getDefaultSystemLibrariesLocation()) ?
                                    null : sysLibsLocation.getPathVariable();
            // The relative path is recomputed from the full path by stripping the location's
            // segments.
            String libpath = library.getRelativeLibraryLocation().toString();
            IPath srcloc = library.getSourceLocation();
            String srclocString = (srcloc == null) ? null : srcloc.toString();
            URL javadocloc = library.getJavadocLocation();
            String javadoclocString = (javadocloc == null) ? null : javadocloc.toString();

            // Source and javadoc locations are stored as strings, or null when not set.
            SystemLibrary syslib = new SystemLibrary(pathVariable, libpath, srclocString, javadoclocString);
            result.add(syslib);
        }

        return result;
    }

    /**
     * Null in gives null out, so optional stored values pass through unchanged.
     */
    private static final IPath toPath(String str)
    {
        if (str == null)
        {
            return null;
        }

        return new Path(str);
    }

    private static final URL toUrl(String str)
    {
    	if(str==null)
    		return null;
    	
    	try
    	{
    		return new URL(str);
    	}
    	catch(MalformedURLException exc)
    	{
    		// A malformed string maps to null instead of propagating the exception.
    		return null;
    	} 
    }

    /**
     * Represents a library taken from one of the configured locations.  
     */
    private static final class SystemLibraryDescription extends LibraryDescription
    {
        /**
         * The location the jar was taken from; convertFrom uses it to choose the path variable.
         */
        private final SystemLibrariesLocation sysLibsLocation;

        public SystemLibraryDescription(final SystemLibrariesLocation sysLibsLocation,
        		final IPath libFullPath, final IPath sourceLocation, final URL javadocLocation)
        {
            // The relative path is computed before the field is set, so the static helper takes
            // the location as a parameter.
            super(libFullPath, 
            		getRelativeLibraryLocation(sysLibsLocation, libFullPath), sourceLocation, javadocLocation);
            this.sysLibsLocation = sysLibsLocation;
        }

        public SystemLibrariesLocation getSystemLibrariesLocation()
        {
            return this.sysLibsLocation;
        }

        @Override
        public IPath getRelativeLibraryLocation() {
            // Derived on each call from the stored location and full path.
            return getRelativeLibraryLocation(this.sysLibsLocation, getLibraryLocation());
        }

        private static IPath getRelativeLibraryLocation(final SystemLibrariesLocation sysLibsLocation,
            final IPath libFullPath )
        {
            IPath basePath = new Path(sysLibsLocation.getPath().getAbsolutePath());
            // Example: base C:/wls/lib has 3 segments, so C:/wls/lib/ext/a.jar loses them to give
            // ext/a.jar; the device is cleared because removing segments keeps it.
            return libFullPath.removeFirstSegments(basePath.segmentCount()).setDevice(null);
        }
    }

    /**
     * Modal chooser showing one radio button per system libraries location, with the default
     * preselected; getSelection returns the chosen location after OK.
     */
    private static final class SelectLocationDialog extends Dialog
    {
        private final WebLogicServerInstall wlsInstall;
        private final List<SystemLibrariesLocation> locations;
        private final List<Button> radioButtons;

        /**
         * Stays null unless OK is pressed, which is how the caller detects a cancel.
         */
        private SystemLibrariesLocation selection;

        public SelectLocationDialog( final Shell parentShell,
            final WebLogicServerInstall wlsInstall )
        {
            super( parentShell );

            this.wlsInstall = wlsInstall;
            // Radio buttons are added in this list's order, so a button's index is also its
            // location's index.
            this.locations = wlsInstall.getSystemLibrariesLocations();
            this.radioButtons = new ArrayList<Button>();

            this.selection = null;
        }

        public SystemLibrariesLocation getSelection()
        {
            return this.selection;
        }

        @Override
        protected void configureShell( final Shell shell )
        {
            super.configureShell( shell );
            shell.setText( Resources.selectLocationDialogTitle );
        }

        @Override
        protected Control createDialogArea( final Composite parent )
        {
            Composite composite = (Composite) super.createDialogArea( parent );

            // Add a label on top
            Label label = new Label( composite, SWT.WRAP );
            label.setText( Resources.selectLocationLabel );
            // A width hint of 280 dialog units gives the wrapping label a fixed width so it wraps
            // instead of widening the dialog.
            label.setLayoutData( SwtUtil.gdwhint( SwtUtil.gdhfill(),
                convertHorizontalDLUsToPixels( 280 ) ) );

            // Add radio buttons and labels
            for (SystemLibrariesLocation location : this.locations)
            {
                Button radioButton = new Button( composite, SWT.RADIO );
                radioButton.setText( location.getLabel() );
                int indent = convertVerticalDLUsToPixels( 5 );
                radioButton.setLayoutData( SwtUtil.gdvindent( SwtUtil.gd(), indent ) );

                this.radioButtons.add( radioButton );

                // Select default location
                if( location.equals( this.wlsInstall.getDefaultSystemLibrariesLocation() ) )
                {
                    // Preselecting the default means okPressed normally finds a checked button.
                    radioButton.setSelection( true );
                }

                Label pathLabel = new Label( composite, SWT.NULL );
                pathLabel.setText( location.getPath().getAbsolutePath() );
                // Indents the path under its radio button so each location's folder reads as part
                // of that choice.
                indent = convertHorizontalDLUsToPixels( 21 );
                pathLabel.setLayoutData( SwtUtil.gdhindent( SwtUtil.gdhfill(), indent ) );
            }

            return composite;
        }

        @Override
        protected void okPressed()
        {
            // Identify the selection
            int selectionIndex = 0;
            // If no button is checked, the index stays 0 and the first location is chosen.
            int n = this.radioButtons.size();
            for( int i = 0; i < n; ++i )
            {
                if( this.radioButtons.get( i ).getSelection() )
                {
                    selectionIndex = i;
                    break;
                }
            }

            // Works because radioButtons and locations share the same order.
            this.selection = this.locations.get( selectionIndex );

            super.okPressed();
        }
    }

    /**
     * NLS fills these static fields from a message bundle named after the page class when the
     * class loads.
     */
    private static final class Resources extends NLS {

        public static String title;
        public static String description;
        public static String addButtonLabel;
        public static String removeButtonLabel;
        public static String jarFilterName;
        public static String invalidLibraryDialogTitle;
        public static String invalidLibraryDialogMessage;
        public static String cannotUseWithThisProjectMessage;
        public static String selectLocationDialogTitle;
        public static String selectLocationLabel;
        public static String invalidInstallMessage;

        static {
            initializeMessages(SystemLibrariesContainerPage.class.getName(), Resources.class);
        }
    }

}
