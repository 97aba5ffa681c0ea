/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.internal.datamodel.ui):
 * keeps widgets and data model properties alike, both ways.
 */
package org.eclipse.wst.common.frameworks.internal.datamodel.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.frameworks.datamodel.DataModelEvent;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelListener;

/**
 * A bound widget shows the property's value; the user's change sets it. Dependent controls are
 * enabled while a bound check box is checked.
 */
public class DataModelSynchHelper implements IDataModelListener {

    private final IDataModel model;

    private final Map<String, Control> widgets = new HashMap<String, Control>();

    private final Map<String, Control[]> dependents = new HashMap<String, Control[]>();

    public DataModelSynchHelper(final IDataModel model) {
        this.model = model;
        model.addListener(this);
    }

    public void synchCheckbox(final Button checkbox, final String propertyName, final Control[] dependentControls) {
        bind(checkbox, propertyName, dependentControls);
        checkbox.addListener(SWT.Selection, e -> this.model.setProperty(propertyName, checkbox.getSelection()));
    }

    public void synchText(final Text text, final String propertyName, final Control[] dependentControls) {
        bind(text, propertyName, dependentControls);
        text.addListener(SWT.Modify, e -> set(propertyName, text.getText()));
    }

    public void synchCombo(final Combo combo, final String propertyName, final Control[] dependentControls) {
        bind(combo, propertyName, dependentControls);
        combo.addListener(SWT.Modify, e -> set(propertyName, combo.getText()));
    }

    private void bind(final Control control, final String propertyName, final Control[] dependentControls) {
        this.widgets.put(propertyName, control);
        if (dependentControls != null) {
            this.dependents.put(propertyName, dependentControls);
        }
        show(propertyName);
    }

    private void set(final String propertyName, final String value) {
        this.model.setProperty(propertyName, value.length() == 0 ? null : value);
    }

    public void propertyChanged(final DataModelEvent event) {
        show(event.getPropertyName());
    }

    private void show(final String propertyName) {
        final Control control = this.widgets.get(propertyName);
        if (control == null || control.isDisposed()) {
            return;
        }
        final Object value = this.model.getProperty(propertyName);
        final String text = value == null ? "" : value.toString();
        if (control instanceof Button) {
            ((Button) control).setSelection(Boolean.TRUE.equals(value));
            for (Control dependent : this.dependents.getOrDefault(propertyName, new Control[0])) {
                dependent.setEnabled(Boolean.TRUE.equals(value));
            }
        } else if (control instanceof Text && !((Text) control).getText().equals(text)) {
            ((Text) control).setText(text);
        } else if (control instanceof Combo && !((Combo) control).getText().equals(text)) {
            ((Combo) control).setText(text);
        }
    }

}
