/*
 * Replacement for the maker's common library: shared colors.
 */
package com.bea.workshop.common.ui.systemresources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * A color by its RGB value, made once and shared.
 */
public final class ColorKey {

    private static final Map<RGB, Color> COLORS = new HashMap<RGB, Color>();

    private final RGB rgb;

    public ColorKey(final int red, final int green, final int blue) {
        this.rgb = new RGB(red, green, blue);
    }

    public Color getColor() {
        return COLORS.computeIfAbsent(this.rgb, Color::new);
    }

}
