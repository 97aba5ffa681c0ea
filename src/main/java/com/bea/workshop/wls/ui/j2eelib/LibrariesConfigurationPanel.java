/*
 * Shows an editable tree of libraries in which each library row has two child rows, one for its
 * source attachment and one for its Javadoc location. The private content provider owns the
 * library list and builds the child rows, and the label provider draws their icons and text.
 * Double-clicking a child row, or using its context menu, opens the JDT configuration dialog or
 * clears the value. The new value is written into the shared LibraryDescription, both rows are
 * refreshed, and every registered Listener is called with a null event. The constructor must run
 * setInput before any library method, because refreshing depends on the viewer reference it hands
 * the content provider.
 */
package com.bea.workshop.wls.ui.j2eelib;

import com.bea.workshop.common.ui.util.SwtUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jdt.internal.ui.viewsupport.ImageDescriptorRegistry;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.wizards.BuildPathDialogAccess;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;

public final class LibrariesConfigurationPanel extends Composite {

    // ==================================================================================== Private Instance Variables
    private TreeViewer viewer;
    /**
     * Owns the library list; every public library method delegates to it.
     */
    private LibrariesContentProvider contentProvider;
    /**
     * Attached to the tree only while a source or Javadoc row is selected; handleMouseDownEvent
     * swaps it in and out.
     */
    private Menu popupMenu;
    private MenuItem editMenuItem;
    /**
     * Its enabled state is recomputed on each mouse press from whether the selected entry
     * currently has a value.
     */
    private MenuItem clearMenuItem;
    /**
     * Guarded by synchronizing on the list itself; notifyListeners calls each entry with a null
     * Event after a source or Javadoc change.
     */
    private List<Listener> listeners;

    // ======================================================================================================= Lifecycle
    public LibrariesConfigurationPanel(Composite parent, int style) {
        super(parent, style);
        // One column with zero margins, so the tree fills the panel to its edges.
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        // Tree Viewer
        viewer = new TreeViewer(this);
        viewer.getControl().setLayoutData(SwtUtil.gdfill());

        // Prepare and set the content provider and label provider
        contentProvider = new LibrariesContentProvider();
        viewer.setContentProvider(contentProvider);
        viewer.setLabelProvider(new LibrariesLabelProvider());
        // The input object itself is ignored by getElements, but setting it makes the viewer call
        // inputChanged, which gives the content provider the viewer it refreshes in setLibraries,
        // addLibrary and removeLibrary; it must come after setContentProvider.
        viewer.setInput(this);

        // Add this as a listener for double clicks so we can edit the selected location...
        viewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                // edit returns at once unless a source or Javadoc row is selected, so
                // double-clicking a library row changes nothing.
                edit();
            }
        });

        // Add a listener to allow the context menu to be hidden if
        // a source or javadoc entry is not currently selected.
        viewer.getTree().addListener(SWT.MouseDown, new Listener() {
            public void handleEvent(Event event) {
                // On each mouse press, decides from the current selection whether the tree has a
                // popup menu at all.
                handleMouseDownEvent(event);
            }
        });

        viewer.getTree().addListener(SWT.MouseHover, new Listener() {

            public void handleEvent(Event event) {
                handleMouseHoverEvent(event);
            }

        });

        // Clean up tooltip so that it doesn't display for blank spaces
        viewer.getTree().setToolTipText("");

        // Context menu for this viewer
        popupMenu = new Menu(getShell(), SWT.POP_UP);
        editMenuItem = new MenuItem(popupMenu, SWT.PUSH);
        editMenuItem.setText(Resources.editMenuItem);
        editMenuItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                edit();
            }
        });

        clearMenuItem = new MenuItem(popupMenu, SWT.PUSH);
        clearMenuItem.setText(Resources.clearMenuItem);
        clearMenuItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                clear();
            }
        });

        listeners = new ArrayList<Listener>();
    }

    // ================================================================================================= Public Methods

    public List<LibraryDescription> getLibraries() {
        // Returns the provider's read-only view, so callers see later additions and removals but
        // cannot modify the list through it.
        return contentProvider.getLibraries();
    }

    public void setLibraries(List<LibraryDescription> libraries) {
        // Replaces the contents of the provider's own list instead of keeping the caller's list,
        // then refreshes the tree.
        contentProvider.setLibraries(libraries);
    }

    public void addLibrary(LibraryDescription library) {
        contentProvider.addLibrary(library);
    }

    public void removeLibrary(LibraryDescription library) {
        // LibraryDescription does not override equals, so only the same instance that was added is
        // removed; otherwise nothing is refreshed.
        contentProvider.removeLibrary(library);
    }

    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners receive null instead of an Event, so they must not read fields from the argument.
     */
    private void notifyListeners() {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.handleEvent(null);
            }
        }
    }

    public LibraryDescription getSelectedLibrary() {
        // Yields null both for an empty selection and when a source or Javadoc row is selected.
        ITreeSelection selection = (ITreeSelection) viewer.getSelection();
        Object firstElement = selection.getFirstElement();
        if (firstElement != null && firstElement instanceof LibraryDescription) {
            return (LibraryDescription) firstElement;
        }

        return null;
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        viewer.addSelectionChangedListener(listener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        viewer.removeSelectionChangedListener(listener);
    }

    // ========================================================================================= Private Instance Methods
    private IStructuredSelection getSelection() {
        return (IStructuredSelection) viewer.getSelection();
    }

    private void edit() {
        Object selection = getSelection().getFirstElement();
        if (!(selection instanceof SubElement)) {
            return;
        }

        SubElement element = (SubElement) selection;
        LibraryDescription library = element.getParent();

        if (element.getType() == SubElement.SOURCE_PATH) {
            // Builds a temporary library classpath entry from the library path and current source
            // path only to seed the JDT source attachment dialog.
            IClasspathEntry cpe = JavaCore.newLibraryEntry(library.getLibraryLocation(), library.getSourceLocation(),
                    null);
            cpe = BuildPathDialogAccess.configureSourceAttachment(getShell(), cpe);
            // A null result means the dialog was cancelled, and the stored source location stays
            // as it was.
            if (cpe != null) {
                setSourceLocation(element, cpe.getSourceAttachmentPath());
            }
        } else {
            // Any row type other than SOURCE_PATH is handled as Javadoc; the dialog gets the
            // library's OS path and the current URL.
            URL[] urls = BuildPathDialogAccess.configureJavadocLocation(getShell(), library.getLibraryLocation()
                    .toOSString(), library.getJavadocLocation());
            if (urls != null) {
                // Only the first returned URL is kept; null means the dialog was cancelled.
                setJavadocLocation(element, urls[0]);
            }
        }
    }

    private void clear() {
        Object selection = getSelection().getFirstElement();
        if (!(selection instanceof SubElement)) {
            return;
        }

        SubElement element = (SubElement) selection;
        if (element.getType() == SubElement.SOURCE_PATH) {
            // Storing null makes the row show the "none" text and, for source, switches the
            // library icon back to the plain jar image.
            setSourceLocation(element, null);
        } else {
            setJavadocLocation(element, null);
        }
    }

    private void handleMouseDownEvent(Event event) {
        // Only allow a menu if a source or javadoc entry is currently selected
        Object selection = getSelection().getFirstElement();
        if (selection != null && selection instanceof SubElement) {
            viewer.getTree().setMenu(popupMenu);
            SubElement sub = (SubElement) selection;
            LibraryDescription lib = sub.getParent();
            final boolean enabled;
            if (sub.getType() == SubElement.SOURCE_PATH) {
                // Edit is always enabled for a child row, but Clear only when there is a value to
                // remove.
                enabled = lib.getSourceLocation() != null;
            } else {
                enabled = lib.getJavadocLocation() != null;
            }

            clearMenuItem.setEnabled(enabled);
        } else {
            viewer.getTree().setMenu(null);
        }
    }

    private void handleMouseHoverEvent(Event event) {
        String toolTip = "";
        // getItems returns only top-level items, so just library rows are hit-tested; hovering a
        // child row or empty space leaves the tooltip empty.
        for (TreeItem item : viewer.getTree().getItems()) {
            if (item.getBounds().contains(event.x, event.y)) {
                Object itemData = item.getData();
                if (itemData instanceof LibraryDescription) {
                    LibraryDescription lib = (LibraryDescription) itemData;
                    toolTip = lib.getLibraryLocation().toOSString();
                }

                // Stops at the first library row whose bounds contain the pointer, even if it has
                // no tooltip text to offer.
                break;
            }
        }

        // Update the tool tip when the mouse hovers over the tree
        viewer.getTree().setToolTipText(toolTip);
    }

    private void setSourceLocation(SubElement sub, IPath sourceLocation) {
        LibraryDescription library = sub.getParent();
        library.setSourceLocation(sourceLocation);

        // Refresh both the entry and its library
        viewer.update(sub, null);
        // The library row is updated too because its icon depends on whether a source location is
        // set.
        viewer.update(library, null);

        // Runs after the tree is updated, so listeners that read getLibraries see the new value.
        notifyListeners();
    }

    private void setJavadocLocation(SubElement sub, URL javadocLocation) {
        LibraryDescription library = sub.getParent();
        library.setJavadocLocation(javadocLocation);

        // Refresh both the entry and its library
        viewer.update(sub, null);
        viewer.update(library, null);

        notifyListeners();
    }

    /**
     * Holds one library's fixed absolute and relative paths plus its editable source and Javadoc
     * locations; the tree rows for a library and its two entries all read this same object.
     */
    public static class LibraryDescription {
        private final IPath library;
        /**
         * Only its last segment is used, as the library row's label.
         */
        private final IPath relative;
        private IPath sourceLocation;
        private URL javadocLocation;

        public LibraryDescription(IPath library, IPath relative, IPath sourceLocation, URL javadocLocation) {
            this.library = library;
            this.relative = relative;
            setSourceLocation(sourceLocation);
            setJavadocLocation(javadocLocation);
        }

        public IPath getLibraryLocation() {
            return library;
        }

        public IPath getRelativeLibraryLocation() {
            return relative;
        }

        public IPath getSourceLocation() {
            return sourceLocation;
        }

        public void setSourceLocation(IPath sourceLocation) {
            // Sanitize this
            if (sourceLocation == null || sourceLocation.equals(Path.EMPTY)) {
                sourceLocation = null;
            }

            this.sourceLocation = sourceLocation;
        }

        public URL getJavadocLocation() {
            return javadocLocation;
        }

        public void setJavadocLocation(URL javadocLocation) {
            this.javadocLocation = javadocLocation;
        }

    }

    // ================================================================================================= Static Members
    private final static class Resources extends NLS {
        public static String sourceLabel;
        public static String javadocLabel;
        public static String none;
        public static String editMenuItem;
        public static String clearMenuItem;

        static {
            // The bundle base name is the panel's fully qualified class name.
            initializeMessages(LibrariesConfigurationPanel.class.getName(), Resources.class);
        }
    }

    // ===================================================================================== Inner Classes (Private)
    private final static class SubElement {
        /**
         * Every check in this panel compares against SOURCE_PATH only, so any other type value is
         * treated as Javadoc.
         */
        public static final int JAVADOC_URL = 1;
        public static final int SOURCE_PATH = 2;

        private final LibraryDescription parent;
        private final int type;

        public SubElement(LibraryDescription parent, int type) {
            this.parent = parent;
            this.type = type;
        }

        public LibraryDescription getParent() {
            return parent;
        }

        public int getType() {
            return type;
        }
    }

    private static final class LibrariesContentProvider implements ITreeContentProvider {

        private TreeViewer viewer;
        /**
         * Caches the two child rows per library, so getChildren returns the same SubElement
         * instances every time; SubElement has no equals override, so the viewer can match
         * selection and update calls to rows only through these stable instances.
         */
        private Map<LibraryDescription, SubElement[]> children = new HashMap<LibraryDescription, SubElement[]>();

        private final List<LibraryDescription> libraries;
        /**
         * An unmodifiable view over the same list, handed out by getLibraries.
         */
        private final List<LibraryDescription> librariesReadOnly;

        public LibrariesContentProvider() {
            libraries = new ArrayList<LibraryDescription>();
            librariesReadOnly = Collections.unmodifiableList(libraries);
        }

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            this.viewer = (TreeViewer) viewer;
        }

        public Object[] getElements(Object input) {
            // Ignores the input and returns a fresh array of the libraries in insertion order.
            return libraries.toArray(new LibraryDescription[libraries.size()]);
        }

        public Object[] getChildren(Object parent) {
            if (parent instanceof LibraryDescription) {
                LibraryDescription lib = (LibraryDescription) parent;

                SubElement[] children = this.children.get(lib);
                if (children == null) {
                    // Source comes first, then Javadoc, which is the order the rows appear under
                    // each library.
                    children = new SubElement[] { new SubElement(lib, SubElement.SOURCE_PATH),
                            new SubElement(lib, SubElement.JAVADOC_URL), };
                    this.children.put(lib, children);
                }

                return children;
            }

            // Only library rows have children; hasChildren reports false for everything else.
            return null;
        }

        public Object getParent(Object element) {
            if (element instanceof SubElement) {
                return ((SubElement) element).getParent();
            }

            // Libraries are the roots, so they and anything else have no parent.
            return null;
        }

        public boolean hasChildren(Object element) {
            return element instanceof LibraryDescription;
        }

        public List<LibraryDescription> getLibraries() {
            return librariesReadOnly;
        }

        public void setLibraries(List<LibraryDescription> libraries) {
            this.libraries.clear();
            this.libraries.addAll(libraries);
            // Relies on the viewer captured in inputChanged; calling this before setInput would
            // fail on a null viewer.
            viewer.refresh();
        }

        public void addLibrary(LibraryDescription library) {
            libraries.add(library);
            viewer.refresh();
        }

        public void removeLibrary(LibraryDescription library) {
            if (libraries.remove(library)) {
                // A library that was not in the list causes no refresh.
                viewer.refresh();
            }
        }
    }

    private final class LibrariesLabelProvider extends LabelProvider {

        private ImageDescriptorRegistry fRegistry;

        public LibrariesLabelProvider() {
            // The registry creates and caches images from JDT descriptors, so getImage can fetch
            // them repeatedly.
            fRegistry = JavaPlugin.getImageDescriptorRegistry();
        }

        @Override
        public Image getImage(Object element) {
            if (element instanceof LibraryDescription) {
                LibraryDescription library = (LibraryDescription) element;
                boolean hasSource = library.getSourceLocation() != null;
                String key;
                if (hasSource) {
                    // Picks JDT's jar-with-source icon when a source location is set, otherwise
                    // the plain jar icon.
                    key = "org.eclipse.jdt.ui.jar_lsrc_obj.gif";
                } else {
                    key = "org.eclipse.jdt.ui.jar_l_obj.gif";
                }

                return JavaUI.getSharedImages().getImage(key);
            } else if (element instanceof SubElement) {
                SubElement sub = (SubElement) element;

                if (sub.getType() == SubElement.SOURCE_PATH) {
                    return fRegistry.get(JavaPluginImages.DESC_OBJS_SOURCE_ATTACH_ATTRIB);
                }

                // Any row that is not SOURCE_PATH gets the Javadoc location icon.
                return fRegistry.get(JavaPluginImages.DESC_OBJS_JAVADOC_LOCATION_ATTRIB);
            }

            return null;
        }

        @Override
        public String getText(Object element) {
            if (element instanceof LibraryDescription) {
                LibraryDescription lib = (LibraryDescription) element;
                // For example, a relative path of lib/foo.jar shows as foo.jar.
                return lib.getRelativeLibraryLocation().lastSegment();
            } else if (element instanceof SubElement) {
                SubElement sub = (SubElement) element;
                // Label is the localized prefix followed by the OS path or the URL's external
                // form, or the localized "none" text when unset.
                StringBuilder text = new StringBuilder();
                if (sub.getType() == SubElement.SOURCE_PATH) {
                    text.append(Resources.sourceLabel);
                    IPath source = sub.getParent().getSourceLocation();
                    if (source != null) {
                        text.append(source.toOSString());
                    } else {
                        text.append(Resources.none);
                    }
                } else {
                    text.append(Resources.javadocLabel);
                    URL javadoc = sub.getParent().getJavadocLocation();

                    if (javadoc != null) {
                        text.append(javadoc.toExternalForm());
                    } else {
                        text.append(Resources.none);
                    }
                }

                return text.toString();
            }

            return null;
        }
    }

}
