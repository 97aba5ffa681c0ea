package com.bea.workshop.wls.ui.server.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Control;

/**
 * A UI control interface for letting the user select a path.
 */
public interface IPathControl {

    /**
     * Sets the path which this control represents.
     * @param path The path to set.
     */
    void setPath(IPath path);

    /**
     * Returns the currently set path.
     * @return The path; null if none.
     */
    IPath getPath();

    /**
     * Adds an action listener which should get called back when an action
     * occurs.
     * @param listener The action listener to add.
     */
    void addActionListener(ActionListener listener);

    /**
     * Returns the root control for this composite.
     * @return The root control.
     */
    Control getRootControl();

    /**
     * Interface for receiving action events.
     */
    static interface ActionListener {
        /**
         * Called when any action occurs during the use of this path control.
         */
        void actionPerformed();
    }

}
