/*
 * Replacement for the maker's common library: SWT layout and widget helpers.
 */
package com.bea.workshop.common.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * GridData factories and modifiers (each modifier returns the GridData it was given), layouts and
 * widget helpers.
 */
public final class SwtUtil {

    private SwtUtil() {
    }

    public static GridData gd() {
        return new GridData();
    }

    public static GridData gdfill() {
        return new GridData(GridData.FILL_BOTH);
    }

    public static GridData gdhfill() {
        return new GridData(GridData.FILL_HORIZONTAL);
    }

    public static GridData gdvfill() {
        return new GridData(GridData.FILL_VERTICAL);
    }

    public static GridData gdwhint(final GridData gd, final int widthHint) {
        gd.widthHint = widthHint;
        return gd;
    }

    public static GridData gdhhint(final GridData gd, final int heightHint) {
        gd.heightHint = heightHint;
        return gd;
    }

    public static GridData gdhindent(final GridData gd, final int horizontalIndent) {
        gd.horizontalIndent = horizontalIndent;
        return gd;
    }

    public static GridData gdvindent(final GridData gd, final int verticalIndent) {
        gd.verticalIndent = verticalIndent;
        return gd;
    }

    public static GridData valign(final GridData gd, final int verticalAlignment) {
        gd.verticalAlignment = verticalAlignment;
        return gd;
    }

    public static GridData hspan(final GridData gd, final int horizontalSpan) {
        gd.horizontalSpan = horizontalSpan;
        return gd;
    }

    public static GridLayout glayout(final int columns) {
        return new GridLayout(columns, false);
    }

    /**
     * @return A layout with the given margin width and margin height.
     */
    public static GridLayout glayout(final int columns, final int marginWidth, final int marginHeight) {
        final GridLayout layout = glayout(columns);
        layout.marginWidth = marginWidth;
        layout.marginHeight = marginHeight;
        return layout;
    }

    public static int getPreferredWidth(final Control control) {
        return control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
    }

    /**
     * @return The system color of the SWT.COLOR_* constant.
     */
    public static Color color(final int swtColor) {
        return Display.getDefault().getSystemColor(swtColor);
    }

    /**
     * @return The active shell, or null when no shell of this application is active.
     */
    public static Shell getActiveShell() {
        return Display.getDefault().getActiveShell();
    }

    /**
     * Enables or disables the composite's children, and theirs.
     */
    public static void setEnabledOnChildren(final Composite composite, final boolean enabled) {
        for (Control child : composite.getChildren()) {
            child.setEnabled(enabled);
            if (child instanceof Composite) {
                setEnabledOnChildren((Composite) child, enabled);
            }
        }
    }

}
