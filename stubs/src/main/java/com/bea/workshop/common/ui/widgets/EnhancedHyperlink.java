/*
 * Replacement for the maker's common library: a hyperlink for plain dialogs.
 */
package com.bea.workshop.common.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A forms hyperlink, underlined and in the link color, on its parent's background.
 */
public class EnhancedHyperlink extends Hyperlink {

    public EnhancedHyperlink(final Composite parent, final int style) {
        super(parent, style);
        setUnderlined(true);
        setForeground(getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND));
        setBackground(parent.getBackground());
    }

}
