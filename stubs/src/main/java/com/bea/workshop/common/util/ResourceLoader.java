/*
 * Replacement for the maker's common library: messages of a class.
 */
package com.bea.workshop.common.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads the messages of the bundle named after a class, the <code>.properties</code> file beside it.
 */
public final class ResourceLoader {

    private final ResourceBundle bundle;

    public ResourceLoader(final Class<?> owner) {
        this.bundle = ResourceBundle.getBundle(owner.getName(), java.util.Locale.getDefault(), owner.getClassLoader());
    }

    public String resource(final String key) {
        return this.bundle.getString(key);
    }

    /**
     * @return The message with <code>{0}</code>, <code>{1}</code>... replaced by the arguments.
     */
    public String resource(final String key, final Object[] args) {
        return MessageFormat.format(resource(key), args);
    }

}
