/*
 * Replacement for the maker's common library: an editable table of named properties.
 */
package com.bea.workshop.common.ui.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Rows of name and value, in the order the properties are defined. Selecting a modifiable row
 * edits its value in place (Enter or leaving the cell commits, Escape cancels); each committed
 * change fires one modify event. Selecting a row that is not modifiable shows its message through
 * the message display, which is cleared when another row is selected or the table loses focus.
 */
public class PropertyTable extends Composite {

    /**
     * Shows the table's messages.
     */
    public interface IMessageDisplay {
        void displayMessage(String message);

        void clearMessage();
    }

    private final Table table;

    private final TableEditor editor;

    private final Map<String, TableItem> items = new HashMap<String, TableItem>();

    /** Message by property name, for the properties that are not modifiable. */
    private final Map<String, String> locked = new HashMap<String, String>();

    private final List<ModifyListener> listeners = new ArrayList<ModifyListener>();

    private IMessageDisplay messageDisplay;

    private boolean messageShown;

    public PropertyTable(final Composite parent) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        this.table = new Table(this, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        this.table.setLinesVisible(true);
        new TableColumn(this.table, SWT.LEFT);
        new TableColumn(this.table, SWT.LEFT);
        this.editor = new TableEditor(this.table);
        this.editor.grabHorizontal = true;
        this.table.addListener(SWT.Selection, e -> rowSelected((TableItem) e.item));
        this.table.addListener(SWT.FocusOut, e -> clearMessage());
        this.table.addListener(SWT.Resize, e -> {
            this.table.getColumn(0).pack();
            this.table.getColumn(1).setWidth(Math.max(50, this.table.getClientArea().width - this.table.getColumn(0).getWidth()));
        });
    }

    public void defineProperty(final String name) {
        final TableItem item = new TableItem(this.table, SWT.NONE);
        item.setText(0, name);
        this.items.put(name, item);
        this.table.getColumn(0).pack();
    }

    /**
     * @param value The value, or null for none.
     */
    public void setProperty(final String name, final String value) {
        this.items.get(name).setText(1, value == null ? "" : value); //$NON-NLS-1$
    }

    /**
     * @return The value, or null when it is empty.
     */
    public String getProperty(final String name) {
        final String value = this.items.get(name).getText(1);
        return value.length() == 0 ? null : value;
    }

    /**
     * @param message Shown when the user tries to edit a property that is not modifiable.
     */
    public void setModifiable(final String name, final boolean modifiable, final String message) {
        if (modifiable) {
            this.locked.remove(name);
        } else {
            this.locked.put(name, message);
        }
    }

    public void setMessageDisplay(final IMessageDisplay display) {
        this.messageDisplay = display;
    }

    public void addModifyListener(final ModifyListener listener) {
        this.listeners.add(listener);
    }

    public void clearSelection() {
        this.table.deselectAll();
        clearMessage();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        this.table.setEnabled(enabled);
    }

    private void rowSelected(final TableItem item) {
        clearMessage();
        final String message = this.locked.get(item.getText(0));
        if (message != null) {
            if (this.messageDisplay != null) {
                this.messageDisplay.displayMessage(message);
                this.messageShown = true;
            }
            return;
        }
        final Text text = new Text(this.table, SWT.NONE);
        text.setText(item.getText(1));
        text.selectAll();
        final Runnable commit = () -> {
            if (!text.isDisposed()) {
                final String value = text.getText().trim();
                text.dispose();
                if (!item.isDisposed() && !value.equals(item.getText(1))) {
                    item.setText(1, value);
                    fireModified();
                }
            }
        };
        text.addListener(SWT.DefaultSelection, e -> commit.run());
        text.addListener(SWT.FocusOut, e -> commit.run());
        // Enter and Escape end the edit and go no further, to the dialog's default button
        text.addListener(SWT.Traverse, e -> {
            if (e.detail == SWT.TRAVERSE_RETURN) {
                e.doit = false;
                commit.run();
            } else if (e.detail == SWT.TRAVERSE_ESCAPE) {
                e.doit = false;
                text.dispose();
            }
        });
        this.editor.setEditor(text, item, 1);
        text.setFocus();
    }

    private void clearMessage() {
        if (this.messageShown) {
            this.messageShown = false;
            this.messageDisplay.clearMessage();
        }
    }

    private void fireModified() {
        final Event event = new Event();
        event.widget = this;
        event.display = getDisplay();
        final ModifyEvent modifyEvent = new ModifyEvent(event);
        for (ModifyListener l : new ArrayList<ModifyListener>(this.listeners)) {
            l.modifyText(modifyEvent);
        }
    }

}
