/*
 * Replacement for the maker's common library: a model of named properties with listeners.
 */
package com.bea.workshop.common.util;

/**
 * A set of named properties. Listeners are told when the properties they asked for change.
 */
public interface IModel {

    /**
     * Told of a change of a property it listens to.
     */
    interface IListener {
        void propertyChanged(String prop, Object oldValue, Object newValue);
    }

    /**
     * @param props The names of the properties the listener is told about.
     */
    void addListener(IListener listener, String[] props);

    void removeListener(IListener listener);

    /**
     * @return The value of the named property, or null when it has none.
     */
    Object getProperty(String prop);

}
