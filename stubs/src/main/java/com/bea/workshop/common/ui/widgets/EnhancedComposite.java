/*
 * Replacement for the maker's common library: a composite whose children take its background.
 */
package com.bea.workshop.common.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite whose children are drawn on its own background, so it sits in any page or dialog.
 */
public class EnhancedComposite extends Composite {

    public EnhancedComposite(final Composite parent, final int style) {
        super(parent, style);
        setBackgroundMode(SWT.INHERIT_DEFAULT);
    }

}
