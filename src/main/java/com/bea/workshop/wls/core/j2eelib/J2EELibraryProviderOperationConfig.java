/*
 * Stores operation settings in a map guarded by this object's lock and tells registered listeners
 * when a value changes. A listener registers for a set of property names. setProperty stores the
 * value and, while locked, picks out the listeners whose names include the property. It then calls
 * them after releasing the lock.
 */
package com.bea.workshop.wls.core.j2eelib;

import com.bea.workshop.common.util.IModel;
import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The settings of an operation of a shared J2EE library provider on a project, held as named
 * properties. Setting a property to a new value tells the listeners of that property.
 */
public abstract class J2EELibraryProviderOperationConfig implements IModel {

    public static final String PROP_LIBRARY_NAME = "libraryName"; //$NON-NLS-1$

    private final LibrariesProvider provider;

    /**
     * A missing property and one set to null both read as null.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Insertion order is kept, so listeners are told in the order they were first added; adding a
     * listener again replaces its property names.
     */
    private final Map<IListener, List<String>> listeners = new LinkedHashMap<IListener, List<String>>();

    /**
     * @param provider The provider whose operation this is.
     */
    protected J2EELibraryProviderOperationConfig(final LibrariesProvider provider) {
        this.provider = provider;
    }

    public LibrariesProvider getLibrariesProvider() {
        return this.provider;
    }

    public String getLibraryName() {
        return (String) getProperty(PROP_LIBRARY_NAME);
    }

    public synchronized Object getProperty(final String prop) {
        return this.values.get(prop);
    }

    /**
     * Sets a property; when its value changes, its listeners are told, outside the lock.
     */
    public void setProperty(final String prop, final Object value) {
        final Object old;
        final List<IListener> told = new ArrayList<IListener>();
        synchronized (this) {
            // The value is stored before the comparison, so an equal value replaces the old one
            // silently; e.g. setting libraryName from a to a tells no one.
            old = this.values.put(prop, value);
            if (Objects.equals(old, value)) {
                return;
            }
            for (Map.Entry<IListener, List<String>> e : this.listeners.entrySet()) {
                if (e.getValue().contains(prop)) {
                    told.add(e.getKey());
                }
            }
        }
        // Listeners run without the lock, so they may call back into this object; a listener added
        // or removed during these calls does not change this round.
        for (IListener l : told) {
            l.propertyChanged(prop, old, value);
        }
    }

    public synchronized void addListener(final IListener listener, final String[] props) {
        this.listeners.put(listener, Arrays.asList(props));
    }

    public synchronized void removeListener(final IListener listener) {
        this.listeners.remove(listener);
    }

}
