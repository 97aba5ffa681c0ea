/*
 * Replacement for the maker's common library: a text field bound to a model property.
 */
package com.bea.workshop.common.ui.widgets;

import com.bea.workshop.common.util.IModel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A text field that shows a property of a model and follows its changes until it is disposed.
 */
public class ModelBindingText extends Text {

    public ModelBindingText(final Composite parent, final int style) {
        super(parent, style);
    }

    /**
     * Shows the property's value now and whenever it changes; null shows as empty text.
     */
    public void bind(final IModel model, final String property) {
        final IModel.IListener listener = new IModel.IListener() {
            public void propertyChanged(final String prop, final Object oldValue, final Object newValue) {
                show(newValue);
            }
        };
        model.addListener(listener, new String[] {property});
        addDisposeListener(e -> model.removeListener(listener));
        show(model.getProperty(property));
    }

    private void show(final Object value) {
        setText(value == null ? "" : value.toString()); //$NON-NLS-1$
    }

    @Override
    protected void checkSubclass() {
        // a plain text field with a binding
    }

}
