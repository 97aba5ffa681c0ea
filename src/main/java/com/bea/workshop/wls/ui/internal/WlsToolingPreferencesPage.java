/*
 * Preference page with a single checkbox for the add.dependencies.default setting, kept in
 * instance scope under the plugin's ID with a default of true. createContents wraps the normal
 * field editor area in a composite below a General heading label; the base class then calls
 * createFieldEditors to add the checkbox. The page gets its store from doGetPreferenceStore, which
 * also registers the default value.
 */
package com.bea.workshop.wls.ui.internal;

import com.bea.workshop.common.util.ResourceLoader;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Base WLS tooling preferences.
 */
public final class WlsToolingPreferencesPage
    extends FieldEditorPreferencePage
    implements IWorkbenchPreferencePage
{
    /**
     * Supplies the heading text and checkbox label from this class's resources.
     */
    private static final ResourceLoader _resourceLoader = new ResourceLoader( WlsToolingPreferencesPage.class );

    //
    // IWorkbenchPreferencePage implementation
    //

    public void init( final IWorkbench workbench )
    {}


    //
    // FieldEditorPreferencePage implementation 
    //

    public WlsToolingPreferencesPage()
    {
        // FLAT lays out the field editors in one area without a grid per editor.
        super( FieldEditorPreferencePage.FLAT );
    }


    @Override
    protected Control createContents( final Composite parent )
    {
        //
        // Create main composite.
        //

        final Composite composite = new Composite( parent, SWT.NONE );
        {
            final GridLayout layout = new GridLayout();
            layout.numColumns = 1;
            // Zero margins so the label and the field editor area line up with the page edges.
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            composite.setLayout( layout );
            composite.setFont( parent.getFont() );
        }

        //
        // General
        //

        final Label generalLabel = new Label ( composite, SWT.LEFT | SWT.HORIZONTAL );

        generalLabel.setText( _resourceLoader.resource( "general-preferences" ) );
        generalLabel.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );

        // The base class builds the field editor area inside this composite, below the label, and
        // calls createFieldEditors for it.
        super.createContents( composite );

        //
        // Return main composite.
        //

        return composite;
    }
    
    
    @Override
    protected void createFieldEditors()
    {
        // The key must match the one given a default in doGetPreferenceStore.
        addField( new BooleanFieldEditor( "add.dependencies.default",
                              _resourceLoader.resource( "add-dependencies-default" ),
                              BooleanFieldEditor.DEFAULT, getFieldEditorParent() ) );
    }


    @Override
    protected IPreferenceStore doGetPreferenceStore()
    {
        // JFace asks for this store the first time the page needs one; values are saved per
        // workspace under the plugin's ID.
        final IPreferenceStore preferenceStore
            = new ScopedPreferenceStore( new InstanceScope(), WlsUiPlugin.PLUGIN_ID );

        // Defaults to true, so the checkbox starts checked until the user changes it.
        preferenceStore.setDefault( "add.dependencies.default", true );

        return preferenceStore;
    }

}
