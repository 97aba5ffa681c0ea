/*
 * Builds a workbench preference page that hosts a BrowseLibraryModulesPanel filling the whole
 * page. The Default and Apply buttons are removed in the constructor. The page's help context is
 * registered on the parent composite.
 */
package com.bea.workshop.wls.ui.j2eelib;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class LibraryModulesPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    public static final String ID = "com.bea.workshop.wls.ui.j2eelib.LibraryModulesPreferencePage";

    /**
     * Suffix appended to the plugin ID to form the full help context ID.
     */
    private static final String HELP_CONTEXT_ID = ".j2eelib.library_modules_preferences_context";

    private BrowseLibraryModulesPanel libModulesPanel;

    public LibraryModulesPreferencePage() {
        // The page has no values to reset or apply, so these buttons are hidden.
        noDefaultAndApplyButton();
    }

    public void init(IWorkbench workbench) {
        // do nothing
    }
    
    protected Control createContents(Composite parent) {
        IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
        help.setHelp(parent, WlsUiPlugin.PLUGIN_ID + HELP_CONTEXT_ID);

        // Needed before any dialog-unit conversions on this page.
        this.initializeDialogUnits(parent);

        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        // Zero margins let the panel line up with the page edges.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);

        libModulesPanel = new BrowseLibraryModulesPanel(composite, SWT.NONE, true, false);
        GridData gd = SwtUtil.gdfill();
        // Height hint of 500 pixels.
        gd.heightHint = 500;
        libModulesPanel.setLayoutData(gd);

        return composite;
    }
}
