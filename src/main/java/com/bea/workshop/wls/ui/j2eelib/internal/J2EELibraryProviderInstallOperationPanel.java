/*
 * Builds the panel that shows which library an install operation will add. It has a read-only name
 * field, a version field, an icon telling whether newer versions are allowed, and a link to the
 * library preferences page. setOperationConfig must run before createControl, because every
 * binding and listener is attached to the config at creation time. Model listeners rewrite the
 * version text and icon when their properties change, and each is removed when its widget is
 * disposed. When either text field's contents change, both fields are resized to the wider of the
 * two, with a 100-pixel floor.
 */
package com.bea.workshop.wls.ui.j2eelib.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.common.ui.widgets.EnhancedComposite;
import com.bea.workshop.common.ui.widgets.EnhancedHyperlink;
import com.bea.workshop.common.ui.widgets.ModelBindingText;
import com.bea.workshop.common.util.IModel;
import com.bea.workshop.common.wtp.java.ui.libprov.ILibrariesProviderOperationPanel;
import com.bea.workshop.wls.core.j2eelib.J2EELibraryProviderInstallOperationConfig;
import com.bea.workshop.wls.core.j2eelib.Version;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;
import com.bea.workshop.wls.ui.j2eelib.LibraryModulesPreferencePage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

public class J2EELibraryProviderInstallOperationPanel
    implements ILibrariesProviderOperationPanel
{
    @Override
	public void setOperationConfig( Object config ) {
        // The cast throws ClassCastException if the caller passes any other config type.
        this.config = (J2EELibraryProviderInstallOperationConfig) config;
    }


    @Override
	public void createControl(Composite parent)
    {
        this.composite = new EnhancedComposite( parent, SWT.NONE );
        // Two columns pair each label with its field, and zero margins keep the panel flush with
        // its parent.
        composite.setLayout(SwtUtil.glayout(2, 0, 0));

        // One listener is shared by both text fields, so a change in either re-aligns both widths.
        ModifyListener textContentsChangedListener = new ModifyListener()
        {
            public void modifyText(ModifyEvent event)
            {
                resetTextFieldWidths();
            }
        };

        // library name
        {
            Label label = new Label(composite, SWT.NONE);
            label.setText( Resources.libraryNameLabel );

            // Kept in a field because resetTextFieldWidths measures it later.
            libraryNameTextField = new ModelBindingText(composite, SWT.BORDER | SWT.READ_ONLY);
            libraryNameTextField.bind(config, J2EELibraryProviderInstallOperationConfig.PROP_LIBRARY_NAME);
            libraryNameTextField.addModifyListener( textContentsChangedListener );
        }

        // library version
        {
            Label label = new Label( composite, SWT.NONE );
            label.setText( Resources.libraryVersionLabel );

            // A nested two-column composite keeps the version text and its icon together in the
            // second column of the outer grid.
            Composite libraryVersionComposite = new EnhancedComposite( composite, SWT.NONE );
            libraryVersionComposite.setLayout( SwtUtil.glayout( 2, 0, 0 ) );

            libraryVersionTextField = new ModelBindingText(libraryVersionComposite, SWT.BORDER | SWT.READ_ONLY);
            libraryVersionTextField.addModifyListener( textContentsChangedListener );

            // Uses a custom listener instead of bind(), because the text combines two config
            // properties.
            bindLibraryVersionTextToModel( libraryVersionTextField, config );

            allowNewerImage = new Label(libraryVersionComposite, SWT.NONE);
            bindAllowNewerImageToModel( allowNewerImage, config );
        }

        EnhancedHyperlink manageLibrariesLink = new EnhancedHyperlink( composite, SWT.NONE );
        manageLibrariesLink.setLayoutData( SwtUtil.hspan( SwtUtil.gd(), 2 ) );
        manageLibrariesLink.setText( Resources.manageJ2EELibrariesLink );
        manageLibrariesLink.addHyperlinkListener( new HyperlinkAdapter() {
            @Override
			public void linkActivated( HyperlinkEvent evt )
            {
                handleManageLibrariesLinkActivated();
            }
        });

        // Sizes the fields once after both are filled; the modify listeners handle only later
        // changes.
        resetTextFieldWidths();
    }


    @Override
	public Control getControl()
    {
        return this.composite;
    }


    /**
     * Opens the preference dialog on the library page, filtered to show only that page, with this
     * panel's shell as parent. The subclass panel calls this from its own link.
     */
    protected void handleManageLibrariesLinkActivated()
    {                       
        String prefsPageId = LibraryModulesPreferencePage.ID;
        
        Dialog dialog = PreferencesUtil.createPreferenceDialogOn(
            (this.composite.getShell() ),
            prefsPageId,
            new String[] { prefsPageId },
            null );
        dialog.open();
    }


    private static void bindLibraryVersionTextToModel( final ModelBindingText libraryVersionTextField, final J2EELibraryProviderInstallOperationConfig config )
    {
        // update text field now and whenever model changes 
        IModel.IListener modelListener = new IModel.IListener()
        {
            public void propertyChanged( String prop, Object oldValue, Object newValue )
            {
                setLibraryVersionText( libraryVersionTextField, config );
            }
        };
        // Registers only for the specification and implementation versions, so other config
        // changes leave the text alone. The call below fills the field before any change arrives.
        config.addListener( modelListener, new String[] 
            { J2EELibraryProviderInstallOperationConfig.PROP_SPECIFICATION_VERSION,
              J2EELibraryProviderInstallOperationConfig.PROP_IMPLEMENTATION_VERSION });
        setLibraryVersionText( libraryVersionTextField, config );
        
        // remove model listener when text field is disposed
        libraryVersionTextField.addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent event )
            {
                // Detaching on dispose stops the config from calling into a disposed text field.
                config.removeListener( modelListener );
            }
        });
    }
    
    
    /**
     * Joins the two versions as "spec / impl": 1.0 and 2.3 give "1.0 / 2.3". With only an
     * implementation version the text is " / 2.3", and with neither it is empty.
     */
    private static void setLibraryVersionText( ModelBindingText libraryVersionTextField, J2EELibraryProviderInstallOperationConfig config )
    {
        StringBuilder text = new StringBuilder();

        Version specVersion = config.getSpecificationVersion();
        Version implVersion = config.getImplementationVersion();
        
        if ( specVersion != null )
            text.append( specVersion.toString() );
            
        if ( implVersion != null)
            text.append( " / " ).append( implVersion.toString() );

        libraryVersionTextField.setText( text.toString() );
    }


    private static void bindAllowNewerImageToModel( final Label allowNewerImage, final J2EELibraryProviderInstallOperationConfig config )
    {
        // update image & tooltip now and whenever config changes 
        IModel.IListener modelListener = new IModel.IListener()
        {
            public void propertyChanged( String prop, Object oldValue, Object newValue )
            {
                setAllowNewerImage( allowNewerImage, config );
            }
        };
        // Only the allow-newer property drives the icon and tooltip. The call below sets them once
        // right away.
        config.addListener( modelListener, new String[] { J2EELibraryProviderInstallOperationConfig.PROP_ALLOW_NEWER_VERSIONS });
        setAllowNewerImage( allowNewerImage, config );
        
        // remove model listener when allowImage is disposed 
        allowNewerImage.addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent event)
            {
                config.removeListener( modelListener );
            }
        });
    }


    private static void setAllowNewerImage( Label allowNewerImage, J2EELibraryProviderInstallOperationConfig config )
    {
        boolean allowNewer = config.getAllowNewerVersions();

        // Keys into the plug-in's image registry, where the two images are looked up by these ids.
        String imageId = 
            allowNewer ? "j2eelib.newer.versions.ok"
                       : "j2eelib.newer.versions.not.ok";

        allowNewerImage.setImage( WlsUiPlugin.getInstance().getImageRegistry().get( imageId ) );

        // set text
        String tooltip = allowNewer ? Resources.newerVersionsAllowedToolTip
                                    : Resources.newerVersionsNotAllowedToolTip;
        allowNewerImage.setToolTipText( tooltip );
    }

    
    /**
     * Measures each field's preferred width and applies the larger as the width hint for both. For
     * example, 140 and 90 give 140 for both, and 60 and 80 give the 100 floor. The final
     * layout(true, true) makes the whole panel recompute so the new hints take effect.
     */
    private void resetTextFieldWidths()
    {
        int nameWidth = this.libraryNameTextField.computeSize( SWT.DEFAULT, SWT.DEFAULT ).x;
        int versionWidth = this.libraryVersionTextField.computeSize( SWT.DEFAULT, SWT.DEFAULT ).x;

        int width = Math.max( Math.max( nameWidth, versionWidth ), MINIMUM_TEXT_FIELD_WIDTH );

        this.libraryNameTextField.setLayoutData( SwtUtil.gdwhint( SwtUtil.gd(), width ) );
        this.libraryVersionTextField.setLayoutData( SwtUtil.gdwhint( SwtUtil.gd(), width ) );

        ( (Composite) getControl() ).layout( true, true );
    }


    /**
     * Floor in pixels so that empty or short fields are not sized too narrow.
     */
    private static final int MINIMUM_TEXT_FIELD_WIDTH = 100;

    /**
     * Protected so the subclass panel can bind its own controls to the same config and expose its
     * composite.
     */
    protected J2EELibraryProviderInstallOperationConfig config = null;

    protected Composite composite = null;
    private ModelBindingText libraryNameTextField = null;
    private ModelBindingText libraryVersionTextField = null;
    private Label allowNewerImage = null;


    private static final class Resources extends NLS
    {
        static {
            initializeMessages( J2EELibraryProviderInstallOperationPanel.class.getName(), Resources.class );
        }

        public static String libraryNameLabel;
        public static String libraryVersionLabel;
        public static String manageJ2EELibrariesLink;
        public static String newerVersionsAllowedToolTip;
        public static String newerVersionsNotAllowedToolTip;

        private Resources() {}
    }

}
