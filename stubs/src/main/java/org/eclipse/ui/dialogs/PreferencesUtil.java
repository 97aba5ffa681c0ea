/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.dialogs): opening the preference dialog on
 * chosen pages.
 */
package org.eclipse.ui.dialogs;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public final class PreferencesUtil {

    private PreferencesUtil() {
    }

    /**
     * @param pageId The page to select.
     * @param displayedIds The ids of the pages to show, or null for all of them.
     * @param data Data for the page; not used.
     * @return The dialog, not yet open.
     */
    public static PreferenceDialog createPreferenceDialogOn(final Shell shell, final String pageId,
                                                            final String[] displayedIds, final Object data) {
        PreferenceManager manager = PlatformUI.getWorkbench().getPreferenceManager();
        final PreferenceManager shown = new PreferenceManager('/');
        final List<String> ids = displayedIds == null ? null : Arrays.asList(displayedIds);
        for (Object o : manager.getElements(PreferenceManager.PRE_ORDER)) {
            final IPreferenceNode node = (IPreferenceNode) o;
            if (ids != null && ids.contains(node.getId())) {
                shown.addToRoot(node);
            }
        }
        if (ids != null) {
            manager = shown;
        }
        // The data argument is never used here, while Eclipse's PreferencesUtil passes non-null
        // data to each preference page as it is created.
        final PreferenceDialog dialog = new PreferenceDialog(shell, manager);
        dialog.setSelectedNode(pageId);
        return dialog;
    }

}
