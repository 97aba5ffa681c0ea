/*
 * Helps tests operate the UI by finding controls by type, text or position under a root, and by
 * firing SWT events straight at them with notifyListeners instead of real input. Each action ends
 * with flush, which runs the queued work the listeners posted so that a test's next assertion sees
 * the result. Everything runs on the display thread. A modal dialog blocks its caller, so next and
 * answer must be set up before the call that opens the dialog; they then act from timers inside
 * the dialog's own event loop.
 */
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.Hyperlink;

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
        // The root comes before its children, and children follow getChildren order, so an index
        // such as get(1) depends on the order in which controls were created.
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
            // Every '&' is removed, so "&Finish" matches "Finish"; the first button that matches
            // wins.
            if (b.getText().replace("&", "").equals(text)) {
                return b;
            }
        }
        // Throwing AssertionError makes a missing button fail the test and not return null.
        throw new AssertionError("No button " + text);
    }

    /**
     * Clicks a push button, or toggles a check box or radio button.
     */
    public static void click(final Button button) {
        // notifyListeners does not change the selection, so it is set first for listeners to read.
        // A check box flips, for example from checked to unchecked, while a radio button always
        // ends up selected.
        if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
            button.setSelection(!button.getSelection() || (button.getStyle() & SWT.RADIO) != 0);
        }
        button.notifyListeners(SWT.Selection, new Event());
        flush();
    }

    /**
     * Runs the action on the next new window that shows a button of that text, such as a modal
     * dialog that the test is about to open.
     */
    public static void next(final String buttonText, final Consumer<Shell> action) {
        final Display display = Display.getDefault();
        // Shells that already exist are remembered so that only a window opened later can match.
        final List<Shell> before = Arrays.asList(display.getShells());
        // Polls every 50 ms and reschedules itself until a new visible shell with that button
        // appears; it has no time limit.
        display.timerExec(50, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (!before.contains(shell) && shell.isVisible()) {
                        for (Button b : all(shell, Button.class)) {
                            if (b.getText().replace("&", "").equals(buttonText)) {
                                // in the window's own event loop, once it is open
                                display.asyncExec(() -> action.accept(shell));
                                return;
                            }
                        }
                    }
                }
                display.timerExec(50, this);
            }
        });
    }

    /**
     * Presses the button of the next new window that shows one.
     *
     * @return The texts of that window (its title, then its labels), once it is answered.
     */
    public static List<String> answer(final String buttonText) {
        // The list fills only when the dialog is answered, so it is empty right after this returns
        // and should be read after the call that opened the dialog.
        final List<String> seen = new ArrayList<String>();
        next(buttonText, shell -> {
            seen.add(shell.getText());
            for (Label label : all(shell, Label.class)) {
                seen.add(label.getText());
            }
            click(button(shell, buttonText));
        });
        return seen;
    }

    /** Follows the link, as Enter on it does. */
    public static void activate(final Hyperlink link) {
        final Event e = new Event();
        // A key-down event with '\r' is treated by the hyperlink as activation, which runs its
        // link listeners.
        e.character = '\r';
        link.notifyListeners(SWT.KeyDown, e);
        flush();
    }

    /**
     * Shows the control's context menu and chooses the item of that text; returns the items' texts.
     */
    public static List<String> menu(final Control control, final String choice) {
        final List<String> texts = new ArrayList<String>();
        // Firing Show first lets menu listeners build items that are filled in only when the menu
        // opens. Every item whose text equals choice is selected, and a null choice selects none.
        control.getMenu().notifyListeners(SWT.Show, new Event());
        for (MenuItem item : control.getMenu().getItems()) {
            texts.add(item.getText());
            if (item.getText().equals(choice)) {
                item.notifyListeners(SWT.Selection, new Event());
            }
        }
        flush();
        return texts;
    }

    /** @return The items and theirs, as "text[children]". */
    public static String tree(final TreeItem[] items) {
        final List<String> texts = new ArrayList<String>();
        for (TreeItem item : items) {
            // Children are nested after their parent's text, so an item A with children B and C,
            // followed by D, gives "[A[B, C], D]".
            texts.add(item.getText() + (item.getItemCount() == 0 ? "" : tree(item.getItems())));
        }
        return texts.toString();
    }

    /** Expands every item of the tree and theirs, as a click on each one's arrow does. */
    public static void expandAll(final Tree tree) {
        expand(tree, tree.getItems());
    }

    /**
     * The Expand event comes before the recursion so that a lazily filled tree creates an item's
     * children before item.getItems() is read.
     */
    private static void expand(final Tree tree, final TreeItem[] items) {
        for (TreeItem item : items) {
            final Event e = new Event();
            e.item = item;
            tree.notifyListeners(SWT.Expand, e);
            item.setExpanded(true);
            expand(tree, item.getItems());
        }
    }

    /** @return The first item of that text, depth-first. */
    public static TreeItem item(final TreeItem[] items, final String text) {
        for (TreeItem item : items) {
            // An item is tested before its descendants, and null means no item under these has
            // that text.
            final TreeItem found = item.getText().equals(text) ? item : item(item.getItems(), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the events that are waiting.
     */
    public static void flush() {
        // readAndDispatch returns false once nothing is waiting, and it never sleeps, so timers
        // that are not yet due do not run here.
        while (Display.getDefault().readAndDispatch()) {
            // next
        }
    }

}
