/*
 * Wraps SWT file dialogs and the library dialogs in static helpers for picking archive files and
 * for adding or editing library entries and references. All four archive pickers go through one
 * private method. That method sets the extension filters, restores the directory last browsed from
 * the plug-in's dialog settings, opens the dialog and saves the chosen directory back. The
 * single-file variants take the first element of that method's result set. The edit helpers open a
 * modal dialog and return its model only when the user confirms with OK, otherwise null.
 */
package com.bea.workshop.wls.ui.j2eelib;

import com.bea.workshop.wls.core.j2eelib.LibraryModule;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;
import com.bea.workshop.wls.ui.j2eelib.internal.LibraryModuleRefDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * API for various UI widgets and dialogs for working with
 * shared libraries.
 */
public final class SharedLibrariesFrameworkUi
{
    /**
     * The first entry combines all three archive types into one filter. Each position lines up
     * with the name at the same index in BROWSE_FILTER_NAMES.
     */
    public static final String[] BROWSE_FILTER_EXTENSIONS = { "*.ear;*.war;*.jar", "*.ear", "*.war", "*.jar" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    public static final String[] BROWSE_FILTER_NAMES = { Resources.filterAllTypes, Resources.filterEarOnly, Resources.filterWarOnly, Resources.filterJarOnly };

    public static final String[] BROWSE_FILTER_EXTENSIONS_WEBONLY = { "*.war" };
    public static final String[] BROWSE_FILTER_NAMES_WEBONLY = { Resources.filterWarOnly };

    public static File showFindArchiveDialog( Shell shell )
    {
        return showFindArchiveDialog( shell, false );
    }

    public static File showFindArchiveDialog( Shell shell, boolean webOnly )
    {
        Set<File> set = showFindArchivesDialog( shell, false, webOnly );
        // The dialog opens without multi-select, so the set holds at most one file. An empty set
        // means the user cancelled, and null is returned.
        return set.size() == 0 ? null : set.iterator().next();
    }

    public static Set<File> showFindArchivesDialog( Shell shell )
    {
        return showFindArchivesDialog( shell, true, false );
    }

    public static Set<File> showFindArchivesDialog( Shell shell, boolean webOnly )
    {
        return showFindArchivesDialog( shell, true, webOnly );
    }

    /**
     * Key under which the directory of the last successful selection is stored in this class's
     * dialog settings.
     */
    private static final String LAST_USED_DIRECTORY = "last.used.directory";

    private static Set<File> showFindArchivesDialog( Shell shell, boolean allowMultiSelect, boolean webOnly )
    {
    	// PRIMARY_MODAL blocks only the parent shell. MULTI is added only when several files may
    	// be chosen.
    	int style = SWT.PRIMARY_MODAL | (allowMultiSelect ? SWT.MULTI : 0);
        FileDialog dialog = new FileDialog( shell, style );
        if ( webOnly )
        {
            dialog.setFilterExtensions( BROWSE_FILTER_EXTENSIONS_WEBONLY );
            dialog.setFilterNames( BROWSE_FILTER_NAMES_WEBONLY );
        }
        else
        {
            dialog.setFilterExtensions( BROWSE_FILTER_EXTENSIONS );
            dialog.setFilterNames( BROWSE_FILTER_NAMES );
        }

        IDialogSettings settings = WlsUiPlugin.getDialogSettings(SharedLibrariesFrameworkUi.class);
        String lastUsedDirectory = settings.get(LAST_USED_DIRECTORY);
        if (lastUsedDirectory != null) {
        	File f = new File(lastUsedDirectory);
        	// A stored path that no longer exists or is not a directory is ignored, so the dialog
        	// opens at its default location.
        	if (f.exists() && f.isDirectory()) {
        		dialog.setFilterPath(lastUsedDirectory);
        	}
        }
        
        Set<File> results = new HashSet<File>();
        // open() returns null on cancel, which leaves the result empty and the stored directory
        // unchanged. getFileNames() gives bare names, so each is joined with the filter path: dir
        // "/libs" and "a.war" give "/libs/a.war". The HashSet drops duplicate files.
        if ( null != dialog.open() )
        {
            String dir = dialog.getFilterPath();
            for ( String fname : dialog.getFileNames() )
                results.add( new File( dir, fname ) );
            settings.put(LAST_USED_DIRECTORY, dir);
        }
        return results;
    }

    public static LibraryModuleRef showEditLibraryRefDialog( Shell shell, LibraryModuleRef libref, boolean webOnly )
    {
        // A null reference selects ADD mode, which changes only the dialog title. An existing
        // reference selects EDIT and seeds the dialog's panel.
        LibraryModuleRefDialog.Mode mode = libref == null
            ? LibraryModuleRefDialog.Mode.ADD
            : LibraryModuleRefDialog.Mode.EDIT;

        LibraryModuleRefDialog dlg = new LibraryModuleRefDialog(shell, webOnly, mode);
        dlg.setLibraryModuleRef( libref );
        if ( Dialog.OK == dlg.open() )
            return dlg.getLibraryModuleRef();
        else
            return null;
    }

    public static LibraryModule showAddLibraryDialog( Shell shell, boolean webOnly )
    {
        // Passing null for the library makes the config dialog start empty.
        return showEditLibraryDialog( shell, null, webOnly );
    }

    public static LibraryModule showEditLibraryDialog( Shell shell, LibraryModule lib, boolean webOnly )
    {
        LibraryModuleConfigDialog dlg = new LibraryModuleConfigDialog( shell, lib, webOnly );
        if ( LibraryModuleConfigDialog.OK == dlg.open() )
            return dlg.getLibraryModule();
        else
            return null;
    }

    /**
     * Loads the filter names from a message bundle named after the outer class; the static fields
     * are filled when this class is first used.
     */
    private static final class Resources extends NLS
    {
        static
        {
            initializeMessages( SharedLibrariesFrameworkUi.class.getName(), Resources.class );
        }

        public static String filterAllTypes;
        public static String filterEarOnly;
        public static String filterWarOnly;
        public static String filterJarOnly;

        private Resources() {}
    }

}
