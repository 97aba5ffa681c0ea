/*
 * Shows one wrapping message naming the library that an uninstall operation will remove.
 * createControl registers a listener on the config's library-name property that re-renders the
 * message. It also fills the message once right away and removes the listener when the composite
 * is disposed. setOperationConfig must be called first, because createControl and
 * refreshMessageLabel read the config field directly.
 */
package com.bea.workshop.wls.ui.j2eelib.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.common.ui.widgets.EnhancedComposite;
import com.bea.workshop.common.util.IModel;
import com.bea.workshop.common.wtp.java.ui.libprov.ILibrariesProviderOperationPanel;
import com.bea.workshop.wls.core.j2eelib.J2EELibraryProviderUninstallOperationConfig;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public final class J2EELibraryProviderUninstallOperationPanel 
    implements ILibrariesProviderOperationPanel
{

    public void setOperationConfig( Object config )
    {
        this.config = (J2EELibraryProviderUninstallOperationConfig) config;
    }

    private J2EELibraryProviderUninstallOperationConfig getOperationConfig()
    {
        return this.config;
    }

    public void createControl(Composite parent)
    {
        this.composite = new EnhancedComposite( parent, SWT.NONE );
        this.composite.setLayout(SwtUtil.glayout(1, 0, 0));

        this.messageLabel = new Label(this.composite, SWT.WRAP);
        this.messageLabel.setLayoutData( SwtUtil.gdfill() );
        // Placeholder text that refreshMessageLabel overwrites at the end of createControl.
        this.messageLabel.setText( "" ); //$NON-NLS-1$

        IModel.IListener listener = new IModel.IListener()
        {
            public void propertyChanged(String property, Object oldValue, Object newValue)
            {
                refreshMessageLabel();
            }
        };

        // Listens only to the library name, the one value inserted into the message.
        this.config.addListener(listener, new String[]
                { J2EELibraryProviderUninstallOperationConfig.PROP_LIBRARY_NAME });

        this.composite.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent event )
            {
                // Removing the listener on dispose stops the config from calling
                // refreshMessageLabel on a disposed label.
                getOperationConfig().removeListener( listener );
            }
        });

        refreshMessageLabel();
    }

    public Control getControl()
    {
        return this.composite;
    }


    private void refreshMessageLabel()
    {
        // Fills the template's {0} slot with the library name. For example, a template "Remove
        // {0}?" with name "foo" gives "Remove foo?".
        String msg = Resources.bind( Resources.message, this.config.getLibraryName() );
        messageLabel.setText( msg );
    }


    private J2EELibraryProviderUninstallOperationConfig config = null;
    private Composite composite = null;
    private Label messageLabel = null;


    private static final class Resources extends NLS
    {
        static
        {
            initializeMessages( J2EELibraryProviderUninstallOperationPanel.class.getName(), Resources.class );
        }

        public static String message;

        /**
         * Varargs wrapper: the String array is passed to NLS.bind as its Object array of bindings.
         */
        public static String bind( String template, String... args ) {
            return NLS.bind( template, args );
        }
    }
    
}
