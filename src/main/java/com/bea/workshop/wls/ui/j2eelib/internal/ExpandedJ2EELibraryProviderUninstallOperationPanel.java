/*
 * Shows the files that will be removed when a library provider is uninstalled. A wrapping message
 * sits above a read-only list filled from the installed-files record for the config's provider id.
 * setOperationConfig must be called before createControl, which reads the provider from the config
 * once. The list is not refreshed afterwards. getControl returns the composite built by
 * createControl.
 */
package com.bea.workshop.wls.ui.j2eelib.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.common.ui.widgets.EnhancedComposite;
import com.bea.workshop.common.wtp.java.ui.libprov.ILibrariesProviderOperationPanel;
import com.bea.workshop.wls.core.j2eelib.ExpandedJ2EELibrariesInstalledFilesFramework;
import com.bea.workshop.wls.core.j2eelib.J2EELibraryProviderUninstallOperationConfig;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class ExpandedJ2EELibraryProviderUninstallOperationPanel 
    implements ILibrariesProviderOperationPanel
{

	private J2EELibraryProviderUninstallOperationConfig config = null;
	private Composite composite = null;

	public void setOperationConfig(Object config) {
		assert config instanceof J2EELibraryProviderUninstallOperationConfig;
		this.config = (J2EELibraryProviderUninstallOperationConfig) config;
	}

	public void createControl(Composite parent) {
		composite = new EnhancedComposite(parent,SWT.NONE);
		composite.setLayout( SwtUtil.glayout( 1, 0, 0 ) );

        Label label = new Label( composite, SWT.WRAP );
        label.setText(Resources.message);
        
        final List fileList = new List( composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY );
        // Matching the label's background makes the list read as display text rather than an
        // editable field.
        fileList.setBackground( label.getBackground() );
        
        String providerId = config.getLibrariesProvider().getId();
        java.util.List<String> installedFiles = ExpandedJ2EELibrariesInstalledFilesFramework.getInstalledFiles( providerId );
        for(String installedFile : installedFiles)
        {
        	fileList.add( installedFile );
        }

        // Only lists longer than seven entries get a fixed height hint. Short lists size to their
        // content, and long ones scroll within LIST_MAX_HEIGHT.
        if ( fileList.getItemCount() > 7 )
        {
            GridData gd = new GridData();
            gd.heightHint = LIST_MAX_HEIGHT;
            fileList.setLayoutData( gd );
        }
	}

	public Control getControl() {
		return this.composite;
	}


    /**
     * Height hint in pixels applied to lists with more than seven items.
     */
    private static int LIST_MAX_HEIGHT = 80;
	
    private static final class Resources extends NLS
    {
        static {
            initializeMessages( ExpandedJ2EELibraryProviderUninstallOperationPanel.class.getName(), Resources.class );
        }

        public static String message;
        
        private Resources() {}
    }
}
