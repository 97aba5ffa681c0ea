/*
 * Replacement for the maker's common library: a file path field with a Browse button.
 */
package com.bea.workshop.common.ui.widgets;

import java.io.File;

import com.bea.workshop.common.ui.util.SwtUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * A text field for a file path and a Browse button that opens a file dialog with the filters.
 * Typing and browsing both change the text, which fires its modify events.
 */
public class FileBrowserTextField extends Composite {

    private final Text text;

    private String[] filterExtensions;

    private String[] filterNames;

    public FileBrowserTextField(final Composite parent, final int style) {
        super(parent, style);
        setLayout(SwtUtil.glayout(2, 0, 0));
        this.text = new Text(this, SWT.BORDER);
        this.text.setLayoutData(SwtUtil.gdhfill());
        final Button browse = new Button(this, SWT.PUSH);
        browse.setText("Browse..."); //$NON-NLS-1$
        browse.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                final FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
                dialog.setFilterExtensions(FileBrowserTextField.this.filterExtensions);
                dialog.setFilterNames(FileBrowserTextField.this.filterNames);
                if (getFile() != null) {
                    dialog.setFileName(getFile().getPath());
                }
                final String path = dialog.open();
                if (path != null) {
                    setFile(new File(path));
                }
            }
        });
    }

    public void setFilterExtensions(final String[] extensions) {
        this.filterExtensions = extensions;
    }

    public void setFilterNames(final String[] names) {
        this.filterNames = names;
    }

    public void addModifyListener(final ModifyListener listener) {
        this.text.addModifyListener(listener);
    }

    public void setFile(final File file) {
        this.text.setText(file == null ? "" : file.getPath()); //$NON-NLS-1$
    }

    /**
     * @return The file, or null when the text is empty.
     */
    public File getFile() {
        final String path = this.text.getText().trim();
        return path.length() == 0 ? null : new File(path);
    }

}
