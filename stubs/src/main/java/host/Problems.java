/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.ide): the Problems view, a list of the markers
 * the workspace holds, and its Quick Fix: the marker resolution generators that plugin.xml
 * registers for the marker's type (org.eclipse.ui.ide.markerResolution) offer their fixes, and the
 * one the user chooses runs.
 */
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The window is the workbench window; it has no editors, so no page.
 */
public final class Problems extends Window implements IWorkbenchWindow {

    private Table table;

    public Problems() {
        super((Shell) null);
        setBlockOnOpen(false);
    }

    public IWorkbenchPage getActivePage() {
        return null;
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText("Problems");
    }

    @Override
    protected Point getInitialSize() {
        return new Point(900, 350);
    }

    @Override
    protected Control createContents(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        this.table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        final GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 100;
        this.table.setLayoutData(data);
        this.table.setHeaderVisible(true);
        for (String column : new String[] {"Description", "Resource", "Type"}) {
            new TableColumn(this.table, SWT.NONE).setText(column);
        }
        try {
            // Every marker type is listed, tasks and bookmarks too, whereas the IDE's Problems
            // view shows only problem markers by default. The rows are filled once and never
            // refreshed, so a fix that deletes its marker leaves the row in place.
            for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers(null, true, IResource.DEPTH_INFINITE)) {
                final TableItem item = new TableItem(this.table, SWT.NONE);
                // The Type column shows the marker type's id, whereas the IDE shows the type's
                // name.
                item.setText(new String[] {String.valueOf(marker.getAttribute(IMarker.MESSAGE)),
                    marker.getResource().getFullPath().toString(), marker.getType()});
                item.setData(marker);
            }
        } catch (CoreException e) {
            Platform.log(e.getStatus());
        }
        for (TableColumn column : this.table.getColumns()) {
            column.pack();
        }
        final Button quickFix = new Button(composite, SWT.PUSH);
        quickFix.setText("Quick Fix...");
        quickFix.addListener(SWT.Selection, e -> quickFix());
        this.table.addListener(SWT.DefaultSelection, e -> quickFix());
        return composite;
    }

    /**
     * Offers the fixes of the selected marker and runs the chosen one.
     */
    private void quickFix() {
        if (this.table.getSelectionCount() == 0) {
            return;
        }
        final IMarker marker = (IMarker) this.table.getSelection()[0].getData();
        final List<IMarkerResolution> resolutions = new ArrayList<IMarkerResolution>();
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.ide.markerResolution")) {
            try {
                // Only markerType is compared; the attribute children that a generator may declare
                // to narrow the markers it serves are not checked, though the IDE checks them.
                if (el.getAttribute("markerType") == null || el.getAttribute("markerType").equals(marker.getType())) {
                    resolutions.addAll(Arrays.asList(((IMarkerResolutionGenerator) el.createExecutableExtension("class")).getResolutions(marker)));
                }
            } catch (CoreException e) {
                Platform.log(e.getStatus());
            } catch (RuntimeException e) {
                Platform.log(new Status(IStatus.ERROR, el.getNamespaceIdentifier(), "Marker resolution generator failed", e));
            }
        }
        final QuickFixDialog dialog = new QuickFixDialog(getShell(), this.table.getSelection()[0].getText(), resolutions);
        if (dialog.open() == OK) {
            // The chosen fix runs on this one marker only; the IDE's Quick Fix can also apply a
            // multi-marker resolution to the other markers it fits.
            resolutions.get(dialog.choice).run(marker);
        }
    }

    /**
     * Lists the fixes' labels; OK takes the selected one.
     */
    private static final class QuickFixDialog extends Dialog {

        private final String problem;

        private final List<IMarkerResolution> resolutions;

        private org.eclipse.swt.widgets.List list;

        private int choice;

        QuickFixDialog(final Shell parent, final String problem, final List<IMarkerResolution> resolutions) {
            super(parent);
            this.problem = problem;
            this.resolutions = resolutions;
        }

        @Override
        protected void configureShell(final Shell shell) {
            super.configureShell(shell);
            shell.setText("Quick Fix");
        }

        @Override
        protected Control createDialogArea(final Composite parent) {
            final Composite area = (Composite) super.createDialogArea(parent);
            new Label(area, SWT.WRAP).setText(this.resolutions.isEmpty()
                ? "No fixes are available for '" + this.problem + "'." : "Select a fix for '" + this.problem + "':");
            this.list = new org.eclipse.swt.widgets.List(area, SWT.SINGLE | SWT.BORDER);
            this.list.setLayoutData(new GridData(GridData.FILL_BOTH));
            for (IMarkerResolution resolution : this.resolutions) {
                this.list.add(resolution.getLabel());
            }
            this.list.addListener(SWT.Selection, e -> getButton(IDialogConstants.OK_ID).setEnabled(true));
            this.list.addListener(SWT.DefaultSelection, e -> okPressed());
            return area;
        }

        @Override
        protected void okPressed() {
            this.choice = this.list.getSelectionIndex();
            if (this.choice >= 0) {
                super.okPressed();
            }
        }

        @Override
        protected void createButtonsForButtonBar(final Composite parent) {
            super.createButtonsForButtonBar(parent);
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
    }

}
