/*
 * Replacement for the maker's common library: a preference page that other pages extend.
 */
package com.bea.workshop.common.ui.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * A category page of the Preferences dialog, known by its id: it shows its description.
 */
public class ExtensiblePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    public ExtensiblePreferencePage(final String pageId) {
    }

    public void init(final IWorkbench workbench) {
    }

    @Override
    protected Control createContents(final Composite parent) {
        return new Composite(parent, SWT.NONE);
    }

}
