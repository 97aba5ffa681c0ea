/*
 * Replaces the parent install panel's controls with a two-column row and a link. The row shows the
 * library name read-only from the config, and the link spans both columns and opens the library
 * preferences page. It relies on the inherited config being set through setOperationConfig before
 * createControl runs. It stores the composite in the inherited field so the inherited getControl
 * returns it. Unlike the parent, it shows no version or newer-version icon and keeps no references
 * to its text field, so the parent's width balancing never runs here.
 */
package com.bea.workshop.wls.ui.j2eelib.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.common.ui.widgets.EnhancedComposite;
import com.bea.workshop.common.ui.widgets.EnhancedHyperlink;
import com.bea.workshop.common.ui.widgets.ModelBindingText;
import com.bea.workshop.wls.core.j2eelib.J2EELibraryProviderInstallOperationConfig;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

public final class ExpandedJ2EELibraryProviderInstallOperationPanel extends J2EELibraryProviderInstallOperationPanel
{

    @Override
	public void createControl( Composite parent )
    {
    	this.composite = new EnhancedComposite( parent, SWT.NONE );

        GridLayout layout = new GridLayout();
        // A zero horizontal margin keeps the panel flush with its parent's edges.
        layout.marginWidth = 0;
        layout.numColumns = 2;
        composite.setLayout( layout );

        Label label = new Label( composite, SWT.NONE );
        label.setText(Resources.extractJarLabel);

        ModelBindingText libraryNameTextField = new ModelBindingText(composite, SWT.BORDER | SWT.READ_ONLY);
        // The binding keeps the read-only field in step with PROP_LIBRARY_NAME on the config.
        libraryNameTextField.bind( config, J2EELibraryProviderInstallOperationConfig.PROP_LIBRARY_NAME );

        GridData gd = new GridData( GridData.FILL_HORIZONTAL );
        libraryNameTextField.setLayoutData( gd );

        EnhancedHyperlink manageLibrariesLink = new EnhancedHyperlink( composite, SWT.NONE );
        // Spans both grid columns so the link sits on its own row below the label and field.
        manageLibrariesLink.setLayoutData( SwtUtil.hspan( SwtUtil.gd(), 2 ) );
        manageLibrariesLink.setText( Resources.manageJ2EELibrariesLink );
        manageLibrariesLink.addHyperlinkListener( new HyperlinkAdapter() {
            @Override
			public void linkActivated( HyperlinkEvent evt )
            {
                handleManageLibrariesLinkActivated();
            }
        });
    }


    private static final class Resources extends NLS
    {
        static {
            initializeMessages( ExpandedJ2EELibraryProviderInstallOperationPanel.class.getName(), Resources.class );
        }

        public static String extractJarLabel;
        public static String manageJ2EELibrariesLink;

        private Resources() {}
    }

}
