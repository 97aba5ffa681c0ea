/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.wizard): the page of a
 * J2EE export wizard: the project, the destination archive and the options, bound to the data
 * model.
 */
package org.eclipse.jst.j2ee.internal.wizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.internal.datamodel.ui.DataModelSynchHelper;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * The page is complete when a project and a destination are given.
 */
public abstract class J2EEExportPage extends WizardPage {

    protected IDataModel model;

    protected DataModelSynchHelper synchHelper;

    protected Button overwriteExistingFilesCheckbox;

    private final String projectLabel;

    /** The facet of the projects the page offers. */
    private final String facetId;

    private String infopopID;

    protected J2EEExportPage(final IDataModel model, final String pageName, final IStructuredSelection selection,
        final String projectLabel, final String facetId) {
        super(pageName);
        this.model = model;
        this.synchHelper = new DataModelSynchHelper(model);
        this.projectLabel = projectLabel;
        this.facetId = facetId;
        model.addListener(e -> setPageComplete(model.getProperty(IJ2EEComponentExportDataModelProperties.PROJECT_NAME) != null
            && model.getProperty(IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION) != null));
    }

    public void setInfopopID(final String id) {
        this.infopopID = id;
    }

    public void createControl(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        new Label(composite, SWT.NONE).setText(this.projectLabel);
        final Combo projects = new Combo(composite, SWT.BORDER);
        projects.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (hasFacet(project)) {
                projects.add(project.getName());
            }
        }
        new Label(composite, SWT.NONE);
        this.synchHelper.synchCombo(projects, IJ2EEComponentExportDataModelProperties.PROJECT_NAME, null);
        new Label(composite, SWT.NONE).setText("Destination:");
        // A plain text field with no history; WTP's page uses a combo that remembers earlier
        // destinations.
        final Text destination = new Text(composite, SWT.BORDER);
        destination.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        this.synchHelper.synchText(destination, IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION, null);
        final Button browse = new Button(composite, SWT.PUSH);
        browse.setText("Browse...");
        browse.addListener(SWT.Selection, e -> {
            final String path = new FileDialog(getShell(), SWT.SAVE).open();
            if (path != null) {
                destination.setText(path);
            }
        });
        createOptionsGroup(composite);
        setControl(composite);
        setPageComplete(projects.getText().length() > 0 && destination.getText().length() > 0);
        if (this.infopopID != null) {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, this.infopopID);
        }
    }

    private boolean hasFacet(final IProject project) {
        try {
            final IFacetedProject fproj = ProjectFacetsManager.create(project);
            return fproj != null && fproj.hasProjectFacet(ProjectFacetsManager.getProjectFacet(this.facetId));
        } catch (CoreException e) {
            return false;
        }
    }

    protected void createOptionsGroup(final Composite parent) {
        final Group options = new Group(parent, SWT.NONE);
        options.setText("Options");
        options.setLayout(new GridLayout());
        options.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
        // Only the overwrite box here; WTP's page also offers exporting source files.
        this.overwriteExistingFilesCheckbox = new Button(options, SWT.CHECK);
        this.overwriteExistingFilesCheckbox.setText("Overwrite existing file");
        this.synchHelper.synchCheckbox(this.overwriteExistingFilesCheckbox,
            IJ2EEComponentExportDataModelProperties.OVERWRITE_EXISTING, null);
    }

}
