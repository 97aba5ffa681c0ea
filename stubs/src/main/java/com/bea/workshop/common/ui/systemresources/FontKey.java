/*
 * Replacement for the maker's common library: shared fonts.
 */
package com.bea.workshop.common.ui.systemresources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * A font by its data, made once and shared.
 */
public final class FontKey {

    private static final Map<FontData, Font> FONTS = new HashMap<FontData, Font>();

    private final FontData data;

    public FontKey(final FontData data) {
        this.data = data;
    }

    public Font getFont() {
        return FONTS.computeIfAbsent(this.data, d -> new Font(Display.getDefault(), d));
    }

}
