/*
 * Hosts a reference-editing panel in a modal dialog, titled for adding or editing according to the
 * mode given at construction. A reference passed in through setLibraryModuleRef before open seeds
 * the panel. On OK, the panel's current reference replaces it. After OK, getLibraryModuleRef
 * returns the edited value; after Cancel, it returns whatever was set before.
 */
package com.bea.workshop.wls.ui.j2eelib.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class LibraryModuleRefDialog extends Dialog
{
    public enum Mode { ADD, EDIT }
    
    /**
     * Forwarded to the panel when it is created in createDialogArea.
     */
    private final boolean webOnly;
    
    public LibraryModuleRefDialog( Shell shell, boolean webOnly, Mode mode )
    { 
        super( shell );
        this.webOnly = webOnly;
        this.mode = mode;
        setShellStyle( getShellStyle() | SWT.NONE );
    }

    public LibraryModuleRef getLibraryModuleRef()
    {
        return this.ref;
    }

    public void setLibraryModuleRef( LibraryModuleRef ref )
    {
        this.ref = ref;
    }

    @Override
    protected Control createDialogArea( Composite parent )
    {
        // Computes dialog-unit metrics from the parent's font before any widgets are sized.
        initializeDialogUnits( parent );
        
        this.libModuleRefPanel = new LibraryModuleRefPanel(parent, SWT.NONE, webOnly);
        // With no reference, as in add mode, the panel keeps its own initial values.
        if ( this.ref != null )
            libModuleRefPanel.setLibraryModuleRef( this.ref );
                
        GridData gd = SwtUtil.gdfill();
        // Size hints in pixels give the panel a 400 by 250 starting area.
        gd.widthHint = 400;
        gd.heightHint = 250;
        libModuleRefPanel.setLayoutData( gd );
        
        refresh();
        
        return libModuleRefPanel;
    }
    
    private void refresh()
    {
        // nothing to refresh
    }
    
    @Override
    protected void configureShell( Shell shell )
    {
        super.configureShell( shell );
        
        if ( this.mode == Mode.ADD )
            shell.setText( Resources.addDialogTitle );
        else 
            shell.setText( Resources.editDialogTitle );
    }

    @Override
    protected void okPressed() 
    {
        // Read before super.okPressed closes the dialog and disposes the panel's widgets.
        this.ref = this.libModuleRefPanel.getLibraryModuleRef();
        super.okPressed();
    }
   
    private LibraryModuleRefPanel libModuleRefPanel;
    private LibraryModuleRef ref;
    private Mode mode;
        
    private static final class Resources extends NLS
    {
        static { initializeMessages( LibraryModuleRefDialog.class.getName(), Resources.class ); }

        public static String addDialogTitle, editDialogTitle;
        
        private Resources() {}
    }
    
}
