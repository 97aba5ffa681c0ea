/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.ui.wizards): the build path dialogs for a
 * library's source attachment and javadoc location, as plain input dialogs.
 */
package org.eclipse.jdt.ui.wizards;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public final class BuildPathDialogAccess {

    private BuildPathDialogAccess() {
    }

    /**
     * @return The entry with the source path entered (none when left empty), or null when cancelled.
     */
    public static IClasspathEntry configureSourceAttachment(final Shell shell, final IClasspathEntry entry) {
        final InputDialog dialog = new InputDialog(shell, "Source Attachment", //$NON-NLS-1$
            "Location (folder or archive) of the source of " + entry.getPath().lastSegment() + ':', //$NON-NLS-1$
            entry.getSourceAttachmentPath() == null ? "" : entry.getSourceAttachmentPath().toOSString(), null); //$NON-NLS-1$
        if (dialog.open() != Window.OK) {
            return null;
        }
        final String text = dialog.getValue().trim();
        // The result is always a library entry, dropping access rules, extra attributes and the
        // exported flag, which JDT keeps.
        return JavaCore.newLibraryEntry(entry.getPath(), text.length() == 0 ? null : new Path(text), null);
    }

    /**
     * @return The javadoc URL entered, or null when cancelled.
     */
    public static URL[] configureJavadocLocation(final Shell shell, final String libraryName, final URL initial) {
        final InputDialog dialog = new InputDialog(shell, "Javadoc Location", //$NON-NLS-1$
            "Javadoc URL of " + libraryName + ':', initial == null ? "" : initial.toExternalForm(), //$NON-NLS-1$ //$NON-NLS-2$
            text -> {
                try {
                    new URL(text.trim());
                    return null;
                } catch (MalformedURLException e) {
                    return e.getMessage();
                }
            });
        if (dialog.open() != Window.OK) {
            return null;
        }
        try {
            return new URL[] {new URL(dialog.getValue().trim())};
        } catch (MalformedURLException e) {
            return null;
        }
    }

}
