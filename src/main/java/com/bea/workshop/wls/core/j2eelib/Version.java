/*
 * Holds a version as trimmed text plus its dot-separated segments; compareTo orders versions by
 * segments, while equals and hashCode go by the text.
 */
package com.bea.workshop.wls.core.j2eelib;

import java.math.BigInteger;

/**
 * A dotted specification or implementation version of a library module, such as "1.0" or
 * "2.1.3". The text is kept as given; versions compare segment by segment, numerically where
 * both segments are numbers.
 */
public final class Version implements Comparable<Version> {

    private final String text;

    private final String[] segments;

    /**
     * @param text The version text.
     */
    public Version(final String text) {
        this.text = text.trim();
        // split drops trailing empty strings, so "1.0." gives the segments 1 and 0.
        this.segments = this.text.split("\\."); //$NON-NLS-1$
    }

    /**
     * A missing trailing segment sorts before a present one: 1.0 &lt; 1.0.1.
     */
    public int compareTo(final Version other) {
        final int n = Math.min(this.segments.length, other.segments.length);
        for (int i = 0; i < n; i++) {
            final int comp = compareSegments(this.segments[i], other.segments[i]);
            if (comp != 0) {
                return comp;
            }
        }
        return this.segments.length - other.segments.length;
    }

    private static int compareSegments(final String x, final String y) {
        // Numeric comparison uses BigInteger, so digit runs of any length compare without
        // overflow, and 1.10 sorts after 1.9. Mixed segments such as 0a and 0 fall back to String
        // order, so 0a sorts after 0.
        if (x.matches("\\d+") && y.matches("\\d+")) { //$NON-NLS-1$ //$NON-NLS-2$
            return new BigInteger(x).compareTo(new BigInteger(y));
        }
        return x.compareTo(y);
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares the trimmed text: " 1.0" equals "1.0", but "1.00" does not.
        return obj instanceof Version && this.text.equals(((Version) obj).text);
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public String toString() {
        return this.text;
    }

}
