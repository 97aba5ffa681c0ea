/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.preferences): a preference store on a node of
 * a scope.
 */
package org.eclipse.ui.preferences;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * Keeps the node in <code>&lt;scope location&gt;/.settings/&lt;qualifier&gt;.prefs</code>.
 */
public class ScopedPreferenceStore extends PreferenceStore {

    private final File file;

    public ScopedPreferenceStore(final IScopeContext context, final String qualifier) {
        // This reads and writes the .prefs file directly as a PreferenceStore, while Eclipse's
        // store goes through the scope's preference node.
        this(context.getLocation().append(".settings").append(qualifier + ".prefs").toFile());
    }

    private ScopedPreferenceStore(final File file) {
        super(file.getPath());
        this.file = file;
        try {
            if (this.file.exists()) {
                load();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void save() throws IOException {
        this.file.getParentFile().mkdirs();
        super.save();
    }

}
