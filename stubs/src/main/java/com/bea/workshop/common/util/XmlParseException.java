/*
 * Replacement for the maker's common library: the error of a malformed XML document.
 */
package com.bea.workshop.common.util;

public class XmlParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public XmlParseException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
