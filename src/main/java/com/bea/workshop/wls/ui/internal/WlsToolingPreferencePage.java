/*
 * Registers an otherwise empty preference page under a fixed ID, showing only a description and no
 * Defaults or Apply buttons; ExtensiblePreferencePage supplies the rest of its contents.
 */
package com.bea.workshop.wls.ui.internal;

import com.bea.workshop.common.ui.preferences.ExtensiblePreferencePage;

import org.eclipse.osgi.util.NLS;

/**
 * A common location for all WebLogic preferences page.
 */

public final class WlsToolingPreferencePage
    extends ExtensiblePreferencePage
{

    /**
     * Passed to the base page, which uses it to identify this page.
     */
    private final static String PAGE_ID = "com.bea.workshop.wls.ui.WlsToolingPreferencePage";


    public WlsToolingPreferencePage()
    { 
        super( PAGE_ID );
        
        setDescription( Resources.pageDescription );
        noDefaultAndApplyButton();
    }


    private final static class Resources 
        extends NLS
    {
        public static String pageDescription;

        static 
        { 
            // NLS fills pageDescription from a message bundle named after the page class.
            initializeMessages(WlsToolingPreferencePage.class.getName(), Resources.class); 
        }
    }
 }
