package com.bea.workshop.wls.ui.j2eelib;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.common.ui.widgets.EnhancedHyperlink;
import com.bea.workshop.wls.core.j2eelib.LibraryModule;

import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * Dialog used to select one or more Library Modules from the list of available
 * modules.
 */
public final class BrowseLibraryModulesDialog 
    extends Dialog {
    
    ////////////////////////////////////////
    // Members
    ////////////////////////////////////////
    
    /**
     * Flag indicating whether only web and shared modules may be selected.
     */
    private boolean webOnly;

    /**
     * True to allow multiple selections.
     */
    private boolean allowMultiSelect;

    /**
     * The panel used to manage the library selection.
     */
    private BrowseLibraryModulesPanel libModulesPanel;
    
    /**
     * Selected library modules.
     */
    private Set<LibraryModule> libModules;

    ////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////
    
    /**
     * Creates a new dialog which allows selection of a library module.
     * 
     * @param shell    The session's shell. Must be non-null.
     * @param webOnly  If this is true, then only web & shared modules will
     *                 be selectable in the library modules dialog.
     */
    public BrowseLibraryModulesDialog(final Shell shell,
                                      final boolean webOnly) {

        // Defaults to single selection.
        this(shell,webOnly,false);
    }

    /**
     * Creates a new modal dialog which allows one or many selections.
     * 
     * @param shell    The session's shell. Must be non-null.
     * @param webOnly  If this is true, then only web & shared modules will
     *                 be selectable in the library modules dialog.
     * @param allowMultiSelect True to allow selection of multiple modules,
     *                         false to allow a single selection.
     */
    public BrowseLibraryModulesDialog(final Shell shell,
                                      final boolean webOnly,
                                      final boolean allowMultiSelect) {
        ////////////////////
        // Constructor
        ////////////////////

        super(shell);

        this.webOnly = webOnly;
        this.allowMultiSelect = allowMultiSelect;

        // Makes the dialog resizable in addition to the default shell style.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    ////////////////////////////////////////
    // Other Members
    ////////////////////////////////////////

    /**
     * Returns the selected library module.
     * 
     * @return The user-selected value.
     */
    public LibraryModule getLibraryModule() {
        // Valid only after OK was pressed. libModules stays null until okPressed() runs, and in
        // single-select mode OK is enabled only with exactly one module selected.
        return libModules.iterator().next();
    }

    /**
     * Returns the selected library modules.
     *
     * @return The user-selected values.
     */
    public Set<LibraryModule> getLibraryModules() {
        return libModules;
    }

    /**
     * {@inheritDoc}
     */
    protected Control createDialogArea(final Composite parent) {
        ////////////////////
        // createDialogArea
        ////////////////////
        
        // Initialize dialog unit
        initializeDialogUnits(parent);
        
        // Create main composite
        final Composite composite = new Composite(parent,SWT.NONE);
        // Requests a starting size of 400 by 400 for the area holding the panel and the link.
        composite.setLayoutData(SwtUtil.gdhhint(SwtUtil.gdwhint(SwtUtil.gdfill(),400),400));
        composite.setLayout(SwtUtil.glayout(1));
        
        // Create the library modules panel
        libModulesPanel = new BrowseLibraryModulesPanel(composite,SWT.NONE,false,webOnly);
        libModulesPanel.setLayoutData(SwtUtil.gdfill());
                
        // Add new selection listener
        libModulesPanel.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(final SelectionChangedEvent event) {
                // Re-evaluates the OK state on every selection change.
                refresh();
            }
        });
                
        // Update state
        refresh();
        
        final EnhancedHyperlink link = new EnhancedHyperlink(composite,SWT.NONE);
        link.setText(Resources.manageLibrariesLinkLabel);
        link.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(final HyperlinkEvent e) {
                handleManageLinkSelected();
            }
        });
        
        // Return the main composite
        return composite;
    }
    
    /**
     * {@inheritDoc}
     */
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText(Resources.dialogTitle);
    }

    /**
     * {@inheritDoc}
     */
    protected void okPressed() {
        // The selection is read before super.okPressed() closes the dialog and disposes the panel.
        libModules = libModulesPanel.getSelection();
        super.okPressed();
    }

    /**
     * Enables OK only if the selection size fits the selection mode.
     */
    private void refresh() {
        final int selectionSize = libModulesPanel.getSelection().size();
        // Multi-select needs at least one module. Single-select needs exactly one, so selecting
        // two in single mode disables OK.
        final boolean enabled = (allowMultiSelect && (selectionSize >= 1)) ||
                                (!allowMultiSelect && (selectionSize == 1));

        setOkButtonEnabled(enabled);
    }

    /**
     * Opens the library modules preferences page.
     */
    private void handleManageLinkSelected() {
        final String pageId = LibraryModulesPreferencePage.ID;
        // Passing only this page id as the display filter limits the preference dialog to the
        // library modules page.
        final PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(getShell(),pageId,new String[] { pageId },null);
        dialog.open();
    }

    /**
     * Sets the OK button enabled state. If the button does not exist yet,
     * a background thread waits for it and applies the state on the UI thread.
     * 
     * @param enabled True to enable the button, or false to disable it.
     */
    private void setOkButtonEnabled(final boolean enabled) {
        final Button button = getButton(IDialogConstants.OK_ID);
        
        if (button != null) {
            button.setEnabled(enabled);
        }
        else {
            // The display must be captured here on the UI thread, because Display.getCurrent()
            // returns null on the polling thread.
            final Display display = Display.getCurrent();
            final Thread t = new Thread() {
                public void run() {
                    final Button[] b = new Button[1];
                    // Polls every 50 ms until the OK button has been created, reading the dialog's
                    // buttons on the UI thread. An interrupt only ends the current sleep early.
                    while (b[0] == null) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            // do nothing
                        }
                        display.syncExec(new Runnable() {
                            public void run() {
                                b[0] = getButton(IDialogConstants.OK_ID);
                            }
                        });
                    }
                    final Button finalButton = b[0];
                    // SWT widgets may only be touched on the UI thread, so the state is applied
                    // through asyncExec.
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

    ////////////////////////////////////////
    // Child Message Classes
    ////////////////////////////////////////

    private static final class Resources
        extends NLS {

        public static String dialogTitle;
        public static String manageLibrariesLinkLabel;

        static {
            NLS.initializeMessages(
                BrowseLibraryModulesDialog.class.getName(),
                Resources.class);
        }
    }
}
