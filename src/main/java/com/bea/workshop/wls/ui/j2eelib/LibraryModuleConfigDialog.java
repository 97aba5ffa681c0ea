/*
 * Implements a resizable dialog for choosing a library module file, editing its name and version
 * attributes and setting per-entry source and javadoc locations. Each edit in the location field,
 * the attribute table or the classpath panel builds a new LibraryModule into libmodule, or sets it
 * to null when the input is invalid. The handler then calls update, which refreshes the classpath
 * panel, the attribute table and the OK button from that field. Two suppress flags stop the
 * dialog's own writes to its widgets from re-entering the handlers. A shared message label is
 * owned either by the dialog or by the attribute table. Cancelling clears libmodule, so callers
 * then get null.
 */
package com.bea.workshop.wls.ui.j2eelib;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.common.ui.widgets.FileBrowserTextField;
import com.bea.workshop.common.ui.widgets.PropertyTable;
import com.bea.workshop.common.util.XmlParseException;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.wls.core.j2eelib.ClasspathEntry;
import com.bea.workshop.wls.core.j2eelib.LibraryModule;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistry;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.core.j2eelib.Version;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for collecting information about a library module to specify on
 * the classpath.
 */
public final class LibraryModuleConfigDialog extends Dialog {
	/**
	 * Keys under which the dialog area's last size is kept in the plugin's dialog settings.
	 */
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	
	private final boolean webOnly;
	private FileBrowserTextField location;
	private Label tableLabel;
	private PropertyTable table;
	private Label libconfigLabel;
	private LibrariesConfigurationPanel libconfig;
	private Label msglabel;
	/**
	 * The dialog's latest message, kept even while the table owns the label, so it can be shown
	 * again once the table clears its own message.
	 */
	private String msgtext = "";
	/**
	 * Owner of the message label: when it is the dialog, displayMessage writes straight to the
	 * label; while a MessageDisplay owns it, dialog messages are only stored in msgtext.
	 */
	private Object msgowner = this;
	/**
	 * The module being edited, or null when adding; it is passed with the current module to the
	 * registry's conflict check.
	 */
	private LibraryModule oldLibraryModule = null;
	/**
	 * Current result; null means the configuration is invalid. Each edit replaces it with a new
	 * instance rather than changing it.
	 */
	private LibraryModule libmodule = null;
	/**
	 * Set around programmatic writes to the location field so locationChanged does not replace the
	 * module passed in for editing.
	 */
	private boolean suppressLocationChangedEvents = false;
	/**
	 * Set while updatePropertiesView fills the table, so modify events from that fill are not
	 * taken as user edits.
	 */
	private boolean suppressPropertyChangedEvents = false;

	/**
	 * Constructs a dialog for collecting information about a library module to specify on the
	 * classpath.
	 * @param shell  The shell to invoke the dialog from.
	 * @param webOnly  True iff library modules that are JARs do not need to be collected.
	 */
	public LibraryModuleConfigDialog(Shell shell, boolean webOnly) {
		// A null module puts the dialog in add mode, which configureShell reflects in the title.
		this(shell, null, webOnly);
	}

	/**
	 * Constructs a dialog for modifying information about the given library module.
	 * @param shell  The shell to invoke the dialog from.
	 * @param libmodule  The preexisting library module referen.
	 * @param webOnly  True iff library modules that are JARs do not need to be collected.
	 */
	public LibraryModuleConfigDialog(Shell shell, LibraryModule libmodule, boolean webOnly) {
		super(shell);
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
		this.oldLibraryModule = libmodule;
		this.libmodule = libmodule;
		this.webOnly = webOnly;
	}

	/**
	 * Returns true iff the configuration of the library module specified by this dialog is valid
	 * and can be used to construct a library module reference.
	 * @return  True iff the configuration is valid.
	 */
	public boolean isLibraryModuleValid() {
		return this.libmodule != null;
	}

	/**
	 * Returns the library module that was constructed if the configuration specified is valid,
	 * or null if the configuration is not valid.
	 * @return  The LibraryModule object.
	 */
	public LibraryModule getLibraryModule() {
		return this.libmodule;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The settings section is named after this class and created on first use, so the size
		// persists across openings.
		final IDialogSettings root = WlsUiPlugin.getInstance().getDialogSettings();
        final String clname = this.getClass().getName();
        final IDialogSettings settings =
        	(root.getSection(clname) != null) ? root.getSection(clname) : root.addNewSection(clname);
        
        // Default of 400 by 300 when no size has been stored yet.
        if (settings.get(WIDTH) == null) {
        	settings.put(WIDTH, 400);
        }
        if (settings.get(HEIGHT) == null) {
        	settings.put(HEIGHT, 300);
        }

		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		GridData gd = SwtUtil.gdfill();
		gd.widthHint = settings.getInt(WIDTH);
		gd.heightHint = settings.getInt(HEIGHT);
		composite.setLayoutData(gd);
		  
		// Stores every new size, so the next opening uses the last size.
		composite.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				Point size = composite.getSize();
				settings.put(WIDTH, size.x);
				settings.put(HEIGHT, size.y);
			}
			
		});
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(Resources.locationLabel);
		label.setLayoutData(SwtUtil.gdhfill());
		this.location = new FileBrowserTextField(composite, SWT.NONE);
		this.location.setLayoutData(SwtUtil.gdhfill());
		// Web-only mode narrows the browse filters to a separate set of extensions and names.
		if (this.webOnly) {
			this.location.setFilterExtensions(SharedLibrariesFrameworkUi.BROWSE_FILTER_EXTENSIONS_WEBONLY);
			this.location.setFilterNames(SharedLibrariesFrameworkUi.BROWSE_FILTER_NAMES_WEBONLY);
		}
		else {
			this.location.setFilterExtensions(SharedLibrariesFrameworkUi.BROWSE_FILTER_EXTENSIONS);
			this.location.setFilterNames(SharedLibrariesFrameworkUi.BROWSE_FILTER_NAMES);
		}
		this.location.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				locationChanged();
			}
		});
		
		this.tableLabel = new Label(composite, SWT.NONE);
		this.tableLabel.setText(Resources.attributesLabel);
		this.tableLabel.setLayoutData(SwtUtil.gdhfill());
		this.table = new PropertyTable(composite);
		this.table.setLayoutData(SwtUtil.gdhfill());
		this.table.defineProperty(Resources.nameProperty);
		this.table.defineProperty(Resources.specVersionProperty);
		this.table.defineProperty(Resources.implVersionProperty);
		// Routes the table's own messages into the shared red label through MessageDisplay.
		this.table.setMessageDisplay(new MessageDisplay());
		this.table.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				propertyChanged();
			}
		});
		
		this.libconfigLabel = new Label(composite, SWT.NONE);
		this.libconfigLabel.setText(Resources.classpathContribution);
		this.libconfigLabel.setLayoutData(SwtUtil.gdhfill());
		this.libconfig = new LibrariesConfigurationPanel(composite, SWT.NONE);
		this.libconfig.setLayoutData(SwtUtil.gdfill());
		this.libconfig.addListener(new Listener() {
			public void handleEvent(Event event) {
				classpathChanged();
			}
		});
		
		this.msglabel = new Label(composite, SWT.NONE);
		this.msglabel.setLayoutData(SwtUtil.gdhfill());
		this.msglabel.setForeground(SwtUtil.color(SWT.COLOR_RED));
		
		// Filling the field for an existing module is suppressed, because locationChanged would
		// discard the module's name, versions and source settings and build a fresh one from the
		// file alone.
		if (this.libmodule != null) {
			this.suppressLocationChangedEvents = true;
			this.location.setFile(this.libmodule.getLocation());
			this.suppressLocationChangedEvents = false;
		}
		// Fills all views from the initial module. The OK button does not exist yet at this point,
		// so setOkButtonEnabled takes its deferred path.
		update();
		
		return composite;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (this.libmodule == null) {
			shell.setText(Resources.dialogTitleForAdd);
		}
		else {
			shell.setText(Resources.dialogTitleForEdit);
		}
	}
	
	@Override
	protected void cancelPressed() {
		// Dropping the result marks the configuration invalid, so getLibraryModule returns null
		// after a cancel.
		this.libmodule = null;
		super.cancelPressed();
	}
	
	/**
	 * Classpath view comes first because a failed read there sets libmodule to null, and the table
	 * and OK button must then see the invalid state.
	 */
	private void update() {
		updateClasspathConfigView();
		updatePropertiesView();
		updateButtonEnablement();
	}
	
	private void updatePropertiesView() {
		// Writing cells may raise modify events. The flag keeps propertyChanged from rebuilding
		// the module in response.
		this.suppressPropertyChangedEvents = true;
		if (this.libmodule != null) {
			this.tableLabel.setEnabled(true);
			this.table.setEnabled(true);
			setProperty(Resources.nameProperty, this.libmodule.getName(),
					this.libmodule.isNameModifiable(), Resources.cannotOverrideName);
			setProperty(Resources.specVersionProperty, this.libmodule.getSpecificationVersion(),
					this.libmodule.isSpecificationVersionModifiable(), Resources.cannotOverrideSpecVersion);
			setProperty(Resources.implVersionProperty, this.libmodule.getImplementationVersion(), 
					this.libmodule.isImplementationVersionModifiable(), Resources.cannotOverrideImplVersion);
		}
		else {
			this.tableLabel.setEnabled(false);
			this.table.setEnabled(false);
			// With no module, all three cells are emptied and the table disabled.
			this.table.setProperty(Resources.nameProperty, null);
			this.table.setProperty(Resources.specVersionProperty, null);
			this.table.setProperty(Resources.implVersionProperty, null);
			this.table.clearSelection();
		}
		this.suppressPropertyChangedEvents = false;
	}
	
	private void updateClasspathConfigView() {
		// Starts empty, so a null module or a failed read leaves the panel empty and disabled.
		List<ClasspathEntry> cp = Collections.emptyList();
		if (this.libmodule != null) {
			try {
				cp = this.libmodule.getClasspathEntries();
			}
			catch (XmlParseException ex) {
				displayMessage(Resources.selectValidFile);
				this.libmodule = null;
			}
			catch (IOException ex) {
				displayMessage(Resources.selectValidFile);
				this.libmodule = null;
				LoggingService.logException(WlsUiPlugin.PLUGIN_ID, ex);
			}
		}
		// The panel is usable only when the module has at least one classpath entry.
		if (cp.size() > 0) {
			this.libconfigLabel.setEnabled(true);
			this.libconfig.setEnabled(true);
		}
		else {
			this.libconfigLabel.setEnabled(false);
			this.libconfig.setEnabled(false);
		}
		List<LibrariesConfigurationPanel.LibraryDescription> libs =
				new ArrayList<LibrariesConfigurationPanel.LibraryDescription>(cp.size());
		for (ClasspathEntry cpe: cp) {
			IPath path = new Path(cpe.getLocation().getAbsolutePath());
			IPath relpath = new Path(cpe.getRelativePath());
			File src = cpe.getSourceLocaton();
			URL javadoc = cpe.getJavadocLocation();
			// Source location is optional per entry, and null is passed through to the panel.
			IPath srcpath = (src == null) ? null : new Path(src.getAbsolutePath());
			libs.add(new LibrariesConfigurationPanel.LibraryDescription(path, relpath, srcpath, javadoc));
		}
		this.libconfig.setLibraries(libs);
	}
	
	private void updateButtonEnablement() {
		LibraryModuleRegistry reg = LibraryModulesSvc.getRegistry();
		boolean enabled;
		if (this.libmodule == null) {
			enabled = false;
		}
		else if (reg.isConflicting(this.libmodule, this.oldLibraryModule)) {
			enabled = false;
			displayMessage(Resources.conflicting);
		}
		else {
			enabled = true;
		}
		setOkButtonEnabled(enabled);
	}

	private void setProperty(String name, Object value, boolean modifiable, String nonModifiableMsg) {
		// Values such as Version are shown via toString; null stays null so the cell is blank.
		this.table.setProperty(name, (value == null) ? null : value.toString());
		this.table.setModifiable(name, modifiable, nonModifiableMsg);
	}
	
	/**
	 * Any location change discards the current module first, so a missing or invalid file leaves
	 * the dialog invalid.
	 */
	private void locationChanged() {
		if (this.suppressLocationChangedEvents) {
			return;
		}
		this.libmodule = null;
		final File f = this.location.getFile();
		if (f == null) {
			displayMessage(Resources.selectFile);
		}
		else if (! f.isFile()) {
			displayMessage(Resources.selectValidFile);
		}
		else {
			try {
				// Null name, versions and location maps mean nothing entered for the previous file
				// carries over to the new one.
				this.libmodule = new LibraryModule(this.location.getFile(), null, null, null, null, null,
						LibraryModulesSvc.getTempDir());
				clearMessage();
			}
			catch (IOException e) {
				displayMessage(Resources.selectValidFile);
			}
		}
		update();
	}
	
	/**
	 * Applies at most one changed field per event, checked in the order name, specification
	 * version, implementation version. Example: with name unchanged and spec "1.0" in the module,
	 * a table value of "2.0" builds Version("2.0") and rebuilds the module with the same name and
	 * implementation version.
	 */
	private void propertyChanged() {
		if (this.suppressPropertyChangedEvents) {
			return;
		}
		// Reached only when libmodule is set, since the table is disabled and suppressed while it
		// is null.
		String name = this.libmodule.getName();
		Version specVersion = this.libmodule.getSpecificationVersion();
		Version implVersion = this.libmodule.getImplementationVersion();
		final String nameInTable = this.table.getProperty(Resources.nameProperty);
		final String specVersionInTable = this.table.getProperty(Resources.specVersionProperty);
		final String implVersionInTable = this.table.getProperty(Resources.implVersionProperty);
		// A missing name disables OK and keeps the old module, so the message stays until a name
		// is entered.
		if (nameInTable == null) {
			setOkButtonEnabled(false);
			displayMessage(Resources.specifyNameAttr);
			return;
		}
		else if (! name.equals(nameInTable)) {
			name = nameInTable;
		}
		else if (! equals(toStringOrNull(specVersion), specVersionInTable)) {
			// A cleared cell becomes a null version.
			specVersion = (specVersionInTable == null) ? null : new Version(specVersionInTable);
		}
		else if (! equals(toStringOrNull(implVersion), implVersionInTable)) {
			implVersion = (implVersionInTable == null) ? null : new Version(implVersionInTable);
		}
		else {
			// the same values as the module's, e.g. a name typed again after it was cleared
			clearMessage();
			updateButtonEnablement();
			return;
		}
		try {
			// Rebuilt from the old module's location and its source and javadoc locations, with
			// only the edited attribute replaced.
			this.libmodule = new LibraryModule(this.libmodule.getLocation(),
					name, specVersion, implVersion,
					this.libmodule.getSourceLocations(true), this.libmodule.getJavadocLocations(true),
					LibraryModulesSvc.getTempDir());
			clearMessage();
		}
		catch (IOException ex) {
			this.libmodule = null;
			displayMessage(Resources.selectValidFile);
		}
		update();
	}
	
	/**
	 * Collects the panel's source and javadoc settings into maps keyed by each library's relative
	 * location in portable form, skipping null locations, then rebuilds the module with them.
	 * update runs only on failure, to reset the views and disable OK.
	 */
	private void classpathChanged() {
		final Map<String, File> sourceLocations = new HashMap<String, File>();
		final Map<String, URL> javadocLocations = new HashMap<String, URL>();
		for (LibrariesConfigurationPanel.LibraryDescription lib: this.libconfig.getLibraries()) {
			final String relstr = lib.getRelativeLibraryLocation().toPortableString();
			if (lib.getSourceLocation() != null) {
				sourceLocations.put(relstr, lib.getSourceLocation().toFile());
			}
			if (lib.getJavadocLocation() != null) {
				javadocLocations.put(relstr, lib.getJavadocLocation());
			}
		}
		try {
			this.libmodule = new LibraryModule(this.libmodule.getLocation(), this.libmodule.getName(),
					this.libmodule.getSpecificationVersion(), this.libmodule.getImplementationVersion(),
					sourceLocations, javadocLocations, LibraryModulesSvc.getTempDir());
		}
		catch (IOException e) {
			this.libmodule = null;
			displayMessage(Resources.selectValidFile);
			update();
		}
	}
	
	/**
	 * Lets a possibly null Version be compared with the table's string.
	 */
	private static String toStringOrNull(Object obj) {
		return (obj == null) ? null : obj.toString();
	}
	
	/**
	 * Null-safe equality: two nulls match, one null never matches, otherwise equals decides.
	 */
	private static boolean equals(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		}
		return (obj1 != null) && (obj2 != null) && obj1.equals(obj2);
	}
	
	/**
	 * JFace creates the dialog area before the button bar, so the first update runs while the OK
	 * button is still missing. In that case a background thread polls every 50 ms until the button
	 * exists, then posts the change to the UI thread captured from Display.getCurrent.
	 */
	private void setOkButtonEnabled(boolean enabled) {
		final Button button = getButton(IDialogConstants.OK_ID);
		if (button != null) {
			button.setEnabled(enabled);
		}
		else {
			// Button isn't created yet.  Do it later.
			final Display display = Display.getCurrent();
			final Thread t = new Thread() {
				@Override
				public void run() {
					Button b = getButton(IDialogConstants.OK_ID);
					while (b == null) {
						try {
							sleep(50);
						}
						catch (InterruptedException ex) {
							// ignore
						}
						b = getButton(IDialogConstants.OK_ID);
					}
					final Button finalButton = b;
					// SWT widgets may only be touched on their display's thread, hence asyncExec
					// rather than a direct call from the polling thread.
					display.asyncExec(new Runnable() {
						public void run() {
							finalButton.setEnabled(enabled);
						}
					});
				}
			}; 
			t.start();
		}
	}
	
	private void displayMessage(String msg) {
		// The text is always stored, even when the label is not written, so
		// MessageDisplay.clearMessage can restore it.
		this.msgtext = msg;
		if (this.msgowner == this) {
			this.msglabel.setText(msg);
		}
	}
	
	private void clearMessage() {
		this.msgtext = "";
		if (this.msgowner == this) {
			this.msglabel.setText("");
		}
	}
	
	/**
	 * Lets the property table take over the message label. On clear it hands ownership back and
	 * shows the dialog's last stored message. The disposed check covers a clear arriving after the
	 * dialog has closed.
	 */
	private final class MessageDisplay implements PropertyTable.IMessageDisplay {
		public void displayMessage(String msg) {
			LibraryModuleConfigDialog.this.msgowner = this;
			LibraryModuleConfigDialog.this.msglabel.setText(msg);
		}
		public void clearMessage() {
			if (! LibraryModuleConfigDialog.this.msglabel.isDisposed()) {
				LibraryModuleConfigDialog.this.msgowner = LibraryModuleConfigDialog.this;
				LibraryModuleConfigDialog.this.msglabel.setText(LibraryModuleConfigDialog.this.msgtext);
			}
		}
	}
	
	/**
	 * NLS fills these static fields from a message bundle named after the dialog class.
	 */
	private static final class Resources extends NLS {
		public static String locationLabel;
		public static String attributesLabel;
		public static String classpathContribution;
		public static String nameProperty;
		public static String specVersionProperty;
		public static String implVersionProperty;
		public static String dialogTitleForAdd;
		public static String dialogTitleForEdit;
		public static String selectFile;
		public static String selectValidFile;
		public static String specifyNameAttr;
		public static String cannotOverrideName;
		public static String cannotOverrideSpecVersion;
		public static String cannotOverrideImplVersion;
		public static String conflicting;
		
		static {
			initializeMessages(LibraryModuleConfigDialog.class.getName(), Resources.class);
		}
	}

}
