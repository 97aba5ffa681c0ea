package host;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Finds and works the widgets of the windows that a test opened, as a user would.
 */
public final class Gui {

    private Gui() {
    }

    /**
     * @return Every control of the type under the root, in depth-first order.
     */
    public static <T extends Control> List<T> all(final Control root, final Class<T> type) {
        final List<T> result = new ArrayList<T>();
        if (type.isInstance(root)) {
            result.add(type.cast(root));
        }
        if (root instanceof Composite) {
            for (Control child : ((Composite) root).getChildren()) {
                result.addAll(all(child, type));
            }
        }
        return result;
    }

    /**
     * @return The button whose text, without its mnemonic, is the given one.
     */
    public static Button button(final Control root, final String text) {
        for (Button b : all(root, Button.class)) {
            if (b.getText().replace("&", "").equals(text)) {
                return b;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /**
     * Clicks a push button, or toggles a check box or radio button.
     */
    public static void click(final Button button) {
        if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
            button.setSelection(!button.getSelection() || (button.getStyle() & SWT.RADIO) != 0);
        }
        button.notifyListeners(SWT.Selection, new Event());
        flush();
    }

    /**
     * Runs the events that are waiting.
     */
    public static void flush() {
        while (Display.getDefault().readAndDispatch()) {
            // next
        }
    }

}
