/*
 * Shows the library modules from the shared registry in a table with three sortable columns (type
 * icon, name, version), optionally limited to WAR modules. When edits are allowed it adds a column
 * of buttons to add, bulk-add, edit and remove modules. Each button opens a dialog, then changes
 * the registry inside a modal progress dialog. The table never holds its own copy of the data: the
 * content provider rereads the registry on every refresh. A registry listener triggers that
 * refresh, and a dispose listener unregisters it when the panel goes away.
 */
package com.bea.workshop.wls.ui.j2eelib;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModule;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRegistry;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.core.j2eelib.Version;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

/**
 * UI for viewing {@link LibraryModuleRegistry}.
 */
public final class BrowseLibraryModulesPanel extends Composite {
  /**
   * Decides both the grid column count and whether the button panel exists; when false, editButton
   * and removeButton stay null, so any new code touching them must check this flag first.
   */
  private final boolean allowEdits;
  /**
   * Passed to both configuration dialogs and used by the content provider to keep only modules
   * whose type is WAR.
   */
  private final boolean webOnly;

  private final TableViewer table;
  private final Button editButton;
  private final Button removeButton;

  /**
   * Held in a field so handleDisposedEvent can remove the very same listener instance it
   * registered.
   */
  private final LibraryModuleRegistry.IListener registryChangedListener;

  /**
   * Resolved once at construction; the content provider calls LibraryModulesSvc.getRegistry()
   * itself instead of using this field.
   */
  private final LibraryModuleRegistry registry = LibraryModulesSvc.getRegistry();

  /**
   * Create the {@link BrowseLibraryModulesPanel}.
   *
   * @param parent    The parent container.
   * @param style     The SWT style (see {@link #getStyle()}).
   * @param allowEdits    Should the Add/Edit/Remove button panel be shown.
   * @param webOnly   Should only WAR modules be displayed.
   */
  public BrowseLibraryModulesPanel(final Composite parent, final int style, final boolean allowEdits, final boolean webOnly) {
    super(parent, style);
    this.allowEdits = allowEdits;
    this.webOnly = webOnly;

    // Two grid columns place the table and the button panel side by side; one column gives the
    // table the whole width.
    setLayout(SwtUtil.glayout(this.allowEdits ? 2 : 1, 0, 0));

    // MULTI selection lets Remove delete several modules at once, while Edit is restricted to a
    // single row by the selection listener below.
    table = new TableViewer(this, SWT.MULTI|SWT.BORDER|SWT.FULL_SELECTION);

    // table
    table.getTable().setLayoutData(SwtUtil.gdfill());
    table.getTable().setLinesVisible(true);

    // sorter
    TableSorter tableSorter = new TableSorter(table);
    table.setContentProvider(new TableContentProvider());
    table.setLabelProvider(new TableLabelProvider());
    // The sorter also listens to every column header, starting as name ascending; see TableSorter
    // for how header clicks change the order.
    table.setSorter(tableSorter);

    // icon column
    TableColumn column = new TableColumn(table.getTable(), SWT.NONE);
    column.setWidth(20);
    column.setResizable(false);
    // Clicking the icon header sorts by module type, falling through to name and version as
    // tie-breakers.
    column.addSelectionListener(tableSorter);

    // name column
    column = new TableColumn(table.getTable(), SWT.LEFT); {
      column.setText(Resources.nameColumnLabel);
      // Widths are measured once from the registry contents at construction, so modules added
      // later can be clipped until the user resizes the column.
      column.setWidth(computeNameColumnWidth());
      column.addSelectionListener(tableSorter);
    }

    // version column
    column = new TableColumn(table.getTable(), SWT.LEFT); {
      column.setText(Resources.versionColumnLabel);
      column.setWidth(computeVersionColumnWidth());
      column.addSelectionListener(tableSorter);
    }

    table.getTable().setHeaderVisible(true);

    // the content provider ignores the input; setting it triggers loading the data
    table.setInput(new Integer(5));

    // Notifications may come from any thread, so the handler marshals the refresh onto the UI
    // thread.
    registryChangedListener = new LibraryModuleRegistry.IListener() {
      public void registryChanged() {
        handleRegistryChangedEvent();
      }
    };
    registry.addListener(registryChangedListener);

    DisposeListener disposeListener = new DisposeListener() {
      public void widgetDisposed(final DisposeEvent e) {
        handleDisposedEvent();
      }
    };
    // Without this the registry would keep a reference to the panel and call refresh on it after
    // disposal.
    addDisposeListener(disposeListener);

    if (this.allowEdits) {
      ISelectionChangedListener tableSelectionListener = new ISelectionChangedListener() {
        public void selectionChanged(final SelectionChangedEvent event) {
          IStructuredSelection selection = (IStructuredSelection)event.getSelection();
          // Remove works on any non-empty selection, but Edit is enabled only for exactly one row
          // because performEdit edits just the first selected element.
          removeButton.setEnabled(!selection.isEmpty());
          editButton.setEnabled(selection.size() == 1);
        }
      };
      table.addSelectionChangedListener(tableSelectionListener);

      IDoubleClickListener tableDoubleClickListener = new IDoubleClickListener() {
        public void doubleClick(final DoubleClickEvent event) {
          // Only wired when edits are allowed, since a double-click opens the edit dialog for the
          // selected row.
          performEdit();
        }
      };
      table.addDoubleClickListener(tableDoubleClickListener);

      // button panel
      Composite buttons = new Composite(this, SWT.NONE); {
        // Vertical fill with top-aligned buttons keeps them stacked at the top next to the table.
        buttons.setLayoutData(SwtUtil.gdvfill());

        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = layout.marginWidth = 0;
        buttons.setLayout(layout);

        // add
        createButton(buttons, Resources.addButtonLabel, new SelectionAdapter() {
          @Override
          public void widgetSelected(final SelectionEvent event) {
            performAdd();
          }
        });

        // add multiple
        createButton(buttons, Resources.addMultipleButtonLabel, new SelectionAdapter() {
          @Override
          public void widgetSelected(final SelectionEvent event) {
            performAddMultiple();
          }
        });

        // edit
        editButton = createButton(buttons, Resources.editButtonLabel, new SelectionAdapter() {
          @Override
          public void widgetSelected(final SelectionEvent event) {
            performEdit();
          }
        });
        editButton.setEnabled(false); // start off disabled

        // remove
        removeButton = createButton(buttons, Resources.removeButtonLabel, new SelectionAdapter() {
          @Override
          public void widgetSelected(final SelectionEvent event) {
            performRemove();
          }
        });
        removeButton.setEnabled(false); // start off disabled
      } // buttons
    }
    else {
      // the buttons only exist when edits are allowed
      editButton = null;
      removeButton = null;
    }
  }

  /**
   * Get the selected libraries.
   */
  public Set<LibraryModule> getSelection() {
    // Copies the viewer selection into a new set, so callers may modify it freely; an empty
    // selection yields an empty set and equal modules collapse into one entry.
    IStructuredSelection selection = (IStructuredSelection)table.getSelection();
    Set<LibraryModule> res = new HashSet<LibraryModule>(selection.size());
    for (Iterator i = selection.iterator(); i.hasNext();) {
      res.add((LibraryModule)i.next());
    }
    return res;
  }

  /**
   * Add a listener that gets notified when the selection changes.
   */
  public void addSelectionChangedListener(final ISelectionChangedListener listener) {
    table.addSelectionChangedListener(listener);
  }

  /**
   * Buttons fill horizontally so they all share the panel's width, and they align to the top of
   * their grid cells.
   */
  private static Button createButton(final Composite parent, final String label, final SelectionListener listener) {
    Button button = new Button(parent, SWT.PUSH); {
      button.setText(label);
      button.addSelectionListener(listener);

      GridData gd = SwtUtil.gdhfill();
      gd.verticalAlignment = SWT.BEGINNING;
      button.setLayoutData(gd);
    }
    return button;
  }

  /**
   * Opens the configuration dialog for a new module and, if it returns one, adds it to the
   * registry under a progress dialog; the table itself is refreshed by the registry listener.
   */
  private void performAdd() {
    LibraryModuleConfigDialog dialog = new LibraryModuleConfigDialog(getShell(), webOnly);
    // Escape and the close box cancel the dialog without its Cancel button, so only OK is acted on.
    if (dialog.open() != LibraryModuleConfigDialog.OK) {
      return;
    }

    final LibraryModule libmodule = dialog.getLibraryModule();
    // The dialog may confirm without producing a module; in that case nothing is added.
    if (libmodule != null) {
      IRunnableWithProgress op = new IRunnableWithProgress() {
        public void run(final IProgressMonitor monitor) {
          monitor.beginTask(Resources.addingTaskLabel, 1);
          BrowseLibraryModulesPanel.this.getRegistry().add(libmodule);
          monitor.done();
        }
      };
      runInProgressDialog(op);
    }
  }

  private void performAddMultiple() {
    // Registers each chosen archive on its own, so one invalid file shows an error dialog and the
    // loop moves on to the next file.
    final Set<File> selection = SharedLibrariesFrameworkUi.showFindArchivesDialog(getShell());
    IRunnableWithProgress op = new IRunnableWithProgress() {
      public void run(final IProgressMonitor monitor) {
        monitor.beginTask(Resources.addingTaskLabel, selection.size());
        
        for (File f : selection) {
          String fname = f.getName();
          monitor.subTask(fname);
          try {
            LibraryModulesSvc.registerLibraryModule(f);
          }
          catch (CoreException e) {
            String msg = NLS.bind(Resources.invalidLibraryModule, fname);
            DialogService.showErrorDialog(msg);
          }
          // Called outside the try so a failed file still advances the progress bar; total work
          // equals the number of files.
          monitor.worked(1);
        }

        monitor.done();
      }
    };
    runInProgressDialog(op);
  }

  /**
   * Takes the first selected module; the Edit button is enabled only for a single selection.
   */
  private void performEdit() {
    IStructuredSelection selection = (IStructuredSelection)table.getSelection();
    final LibraryModule oldlib = (LibraryModule)selection.iterator().next();

    LibraryModuleConfigDialog dialog = new LibraryModuleConfigDialog(getShell(), oldlib, webOnly);
    if (dialog.open() != LibraryModuleConfigDialog.OK) {
      return;
    }
    
    final LibraryModule newlib = dialog.getLibraryModule();
    // An unchanged result skips the swap entirely, so the registry is not modified when the user
    // confirms without edits.
    if (newlib != null && !newlib.equals(oldlib)) {
      IRunnableWithProgress op = new IRunnableWithProgress() {
        public void run(final IProgressMonitor monitor) {
          monitor.beginTask(Resources.updatingTaskLabel, 1);
          // Replaces the old module with the new one, then selects the new one. The viewer call is
          // possible here because runInProgressDialog runs the operation on the UI thread.
          getRegistry().swap(oldlib, newlib);
          StructuredSelection ssel = new StructuredSelection(newlib);
          getTable().setSelection(ssel);
          monitor.done();
        }
      };
      runInProgressDialog(op);
    }
  }

  private TableViewer getTable() {
    return table;
  }

  /**
   * Reads the selection inside the operation and removes every selected module, one unit of
   * progress per module.
   */
  private void performRemove() {
    IRunnableWithProgress op = new IRunnableWithProgress() {
      public void run(final IProgressMonitor monitor) {
        IStructuredSelection selection = (IStructuredSelection)getTable().getSelection();

        monitor.beginTask(Resources.deletingTaskLabel, selection.size());

        for (Iterator i = selection.iterator(); i.hasNext();) {
          LibraryModule libmodule = (LibraryModule)i.next();
          monitor.subTask(libmodule.getName());
          BrowseLibraryModulesPanel.this.getRegistry().remove(libmodule);
          monitor.worked(1);
        }

        monitor.done();
      }
    };
    runInProgressDialog(op);
  }

  /**
   * Runs the operation in the UI thread (fork false) without a Cancel button (cancelable false),
   * which is what lets operations touch the table directly. Checked exceptions from the dialog are
   * rethrown wrapped in a RuntimeException.
   */
  private void runInProgressDialog(final IRunnableWithProgress op) {
    ProgressMonitorDialog prog = new ProgressMonitorDialog(getShell());
    try {
      prog.run(false, false, op);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Registry has been changed, make sure to update the UI presentation.
   */
  private void handleRegistryChangedEvent() {
    // syncExec blocks the notifying thread until the refresh finishes; the disposed check skips
    // the refresh if the table is gone by the time the runnable executes.
    getDisplay().syncExec(new Runnable() {
      public void run() {
        TableViewer t = getTable();
        if (!t.getTable().isDisposed()) {
          getTable().refresh();
        }
      }
    });
  }

  /**
   * Stop listening to the registry once the panel is disposed.
   */
  private void handleDisposedEvent() {
    registry.removeListener(registryChangedListener);
  }

  private LibraryModuleRegistry getRegistry() {
    return registry;
  }

  /**
   * Initialize the width of the name column based on the data.
   */
  private int computeNameColumnWidth() {
    // A GC holds a native resource, so it is always disposed in the finally block even if
    // measuring fails.
    GC gc = new GC(getDisplay());
    int maxLibNameWidth = 0;
    int columnLabelWidth;
    try {
      gc.setFont(table.getTable().getFont());
      for (LibraryModule lib : getRegistry().list()) {
        // With an empty registry the maximum stays 0 and the header text width decides.
        maxLibNameWidth = Math.max(maxLibNameWidth, gc.textExtent(lib.getName()).x);
      }
      columnLabelWidth = gc.textExtent(Resources.nameColumnLabel).x;
    }
    finally {
      gc.dispose();
    }

    // leave some breathing room
    return Math.max(maxLibNameWidth, columnLabelWidth) + 30;
  }

  /**
   * Initialize the width of the version column based on the data.
   */
  private int computeVersionColumnWidth() {
    GC gc = new GC(getDisplay());
    int maxLibVersionWidth = 0;
    int columnLabelWidth;
    try {
      gc.setFont(table.getTable().getFont());
      for (LibraryModule lib : getRegistry().list()) {
        // Measures the same label that the version column shows, so the width matches the
        // displayed text.
        String versionLabel = createVersionLabel(lib);
        maxLibVersionWidth = Math.max(maxLibVersionWidth, gc.textExtent(versionLabel).x);
      }
      columnLabelWidth = gc.textExtent(Resources.versionColumnLabel).x;
    }
    finally {
      gc.dispose();
    }

    // leave some breathing room
    return Math.max(maxLibVersionWidth, columnLabelWidth) + 30;
  }

  private static String createVersionLabel(final LibraryModule lib) {
    StringBuilder label = new StringBuilder();
    if (lib.getSpecificationVersion() != null) {
      label.append(lib.getSpecificationVersion());
    }
    if (lib.getImplementationVersion() != null) {
      if (lib.getSpecificationVersion() != null) {
        label.append('/');
      }
      label.append(lib.getImplementationVersion());
    }
    return label.toString();
  }

  // Implementation

  private final class TableContentProvider implements IStructuredContentProvider {
    /**
     * Ignores the viewer input and rereads the registry each time, which is why a plain refresh
     * picks up registry changes.
     */
    public Object[] getElements(final Object element) {
      if (webOnly) {
        List<LibraryModule> res = new ArrayList<LibraryModule>();
        for (LibraryModule libmod : LibraryModulesSvc.getRegistry().list()) {
          if (libmod.getType() == LibraryModule.Type.WAR) {
            res.add(libmod);
          }
        }
        // Filtering builds a new list, so only WAR modules reach the table in web-only mode.
        return res.toArray();
      }
      else {
        return LibraryModulesSvc.getRegistry().list();
      }
    }

    public void dispose() {
      // ignore
    }

    public void inputChanged(final Viewer viewer, final Object oldValue, final Object newValue) {
      // ignore
    }
  }

  private static final class TableLabelProvider implements ITableLabelProvider {
    /**
     * Images come from the plugin's shared image registry, so this provider's dispose has nothing
     * of its own to free.
     */
    private final ImageRegistry images = WlsUiPlugin.getInstance().getImageRegistry();

    public String getColumnText(final Object element, final int column) {
      LibraryModule libmodule = (LibraryModule)element;
      // Column indices follow creation order in the constructor: 0 icon, 1 name, 2 version.
      switch (column) {
        case 1:
          return libmodule.getName();

        case 2:
          return createVersionLabel(libmodule);

        // This means we will end up with a label of ""
        case 0:
        default:
          return "";
      }
    }

    public Image getColumnImage(final Object element, final int column) {
      Image result = null;

      if (column == 0) {
        // Just for the first column provide the image information
        LibraryModule libmodule = (LibraryModule)element;
        // The key is "j2eelib." plus the type's string form; a key with no registered image gives
        // null, leaving the cell without an icon.
        result = images.get("j2eelib." + libmodule.getType().toString());
      }

      return result;
    }

    /**
     * Returning false tells the viewer no property change can be handled by a partial label
     * update.
     */
    public boolean isLabelProperty(final Object obj, final String s) {
      return false;
    }

    public void addListener(final ILabelProviderListener listener) {
      // ignore
    }

    public void removeListener(final ILabelProviderListener listener) {
      // ignore
    }

    public void dispose() {
      // ignore
    }
  }

  private static final class TableSorter extends ViewerSorter implements SelectionListener {
    private final TableViewer table;
    /**
     * Index of the column currently sorted on, starting at 1 so the initial order is by name.
     */
    private int sortColumn;
    private boolean sortDesc;

    public TableSorter(final TableViewer table) {
      this.table = table;

      this.sortColumn = 1;
      this.sortDesc = false;
    }

    /**
     * Descending order is made by swapping the operands once, so every tie-breaker tier below
     * reverses too. Each case falls through to the next as a tie-breaker: type then name then
     * version, name then version, or version alone.
     */
    public int compare(final Viewer viewer, final Object obj1, final Object obj2) {
      final LibraryModule x;
      final LibraryModule y;

      // pre-order
      if (sortDesc) {
        x = (LibraryModule)obj2;
        y = (LibraryModule)obj1;
      }
      else {
        x = (LibraryModule)obj1;
        y = (LibraryModule)obj2;
      }

      switch (sortColumn) {
        // compare type
        // DO NOT BREAK > FALL THROUGH
        case 0: {
          int comp = x.getType().compareTo(y.getType());
          if (comp != 0) {
            return comp;
          }
        }

        // compare name
        // DO NOT BREAK > FALL THROUGH
        case 1: {
          // Lower-casing makes the name order case-insensitive.
          String n1 = x.getName().toLowerCase();
          String n2 = y.getName().toLowerCase();
          int comp = n1.compareTo(n2);
          if (comp != 0) {
            return comp;
          }
        }

        // compare version
        case 2: {
          final Version spv1 = x.getSpecificationVersion();
          final Version spv2 = y.getSpecificationVersion();
          int comp = compareOptionalVersions(spv1, spv2);
          if (comp != 0) {
            return comp;
          }

          final Version implv1 = x.getImplementationVersion();
          final Version implv2 = y.getImplementationVersion();
          return compareOptionalVersions(implv1, implv2);
        }

        // Any other column index leaves every pair equal, so no reordering happens.
        default:
          return 0;
      }
    }

    /**
     * A missing version sorts before any present version, and two missing versions tie.
     */
    private int compareOptionalVersions(final Version x, final Version y) {
      if (x == null && y == null) {
        return 0;
      }
      if (x == null && y != null) {
        return -1;
      }
      if (x != null && y == null) {
        return 1;
      }

      return x.compareTo(y);
    }

    public void widgetSelected(final SelectionEvent e) {
      // Maps the clicked header back to its column index so it lines up with the compare switch.
      int column = table.getTable().indexOf((TableColumn)e.widget);

      if (sortColumn == column) {
        // flip order
        sortDesc = !sortDesc;
      }
      else {
        sortColumn = column;
        sortDesc = false;
      }

      // kick the sort
      table.setSorter(null);
      // Clearing the sorter and setting it again makes the viewer treat it as a new sorter and
      // re-sort with the updated column and direction.
      table.setSorter(this);
    }

    public void widgetDefaultSelected(final SelectionEvent e) {
      // ignore
    }
  }

  private static final class Resources
       extends NLS
  {
    /**
     * Each field is filled from the message bundle named after the panel class, matched by field
     * name.
     */
    public static String nameColumnLabel,
                         versionColumnLabel,
                         addButtonLabel,
                         addMultipleButtonLabel,
                         editButtonLabel,
                         removeButtonLabel,
                         addingTaskLabel,
                         updatingTaskLabel,
                         deletingTaskLabel,
                         invalidLibraryModule;

    static {
      // Runs once when Resources is first loaded, before any label is read by the constructor.
      initializeMessages(BrowseLibraryModulesPanel.class.getName(), Resources.class);
    }
  }
}
