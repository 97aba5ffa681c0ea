/*
 * First page of the runtime migration wizard. It shows the projects to migrate, a note, and a
 * runtime panel, all built on a shared data model. The page registers itself as a listener on the
 * model and stays incomplete until a model change leaves SELECTED_RUNTIME set. The runtime panel
 * receives the same model. Construction also switches the page message to a warning when any
 * workspace project is closed.
 */
package com.bea.workshop.wls.ui.migration.internal;

import com.bea.workshop.common.ui.widgets.ProjectsDisplayPanel;
import com.bea.workshop.wls.core.migration.IRuntimeMigrationDataModelProperties;

import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.common.frameworks.datamodel.DataModelEvent;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelListener;

/**  
 * The main page of the runtime migration wizard.
 */
public class RuntimeMigrationMainPage extends WizardPage implements IDataModelListener {
		
	private RuntimeMigrationServerPage serverPanel;
	private RuntimeMigrationNoticePanel note;
	/**
	 * The model is shared with the runtime panel, read for the project set, and listened to from
	 * construction onward.
	 */
	private IDataModel model;
	
	/**
	 * Creates the main page for this wizard.
	 * 
	 * @param workbench
	 * @param selection
	 * @param model Data model
	 */
	public RuntimeMigrationMainPage(IWorkbench workbench, IStructuredSelection selection, IDataModel model) {
		super(RuntimeMigrationResources.MigrationMainPage);
		
		// Listening starts before any controls exist, so propertyChanged may update page
		// completion at any point in the page's life.
		model.addListener(this);
		// The page starts incomplete, so the wizard cannot advance or finish until propertyChanged
		// sees a selected runtime.
		setPageComplete(false);
		
		setTitle(RuntimeMigrationResources.SelectProjects);
		setMessage(RuntimeMigrationResources.AllProjects);
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject[] allProjects = workspace.getRoot().getProjects();
        // The first closed project replaces the message with a warning and ends the scan; if every
        // project is open, the AllProjects message stays.
        for (IProject project : allProjects) {
            if (!project.isOpen()) {
                setMessage(RuntimeMigrationResources.ClosedProjects, IMessageProvider.WARNING);
                break;
            }
        }
		
		this.model = model;
	}

	public void createControl(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		
		createPageContent(composite);

		setControl(composite);
	}
	
	/**
	 * Children stack in this order in the single-column layout: project list, then note, then
	 * runtime group.
	 */
	private void createPageContent(Composite parent) {
		addProjectsPanel(parent);
		
		addNote(parent);
		
		addServerPanel(parent);
	}
	
	private void addProjectsPanel(Composite parent) {
		
		Label projectsLabel = new Label(parent, SWT.NONE);
		projectsLabel.setText(RuntimeMigrationResources.ProjectsLabel);
		
		ProjectsDisplayPanel projectsPanel = new ProjectsDisplayPanel(parent, SWT.NONE);
		projectsPanel.setLayout(new GridLayout(1, false));
		projectsPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		projectsPanel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		// The cast relies on the PROJECTS property holding a Set of projects.
		projectsPanel.setProjects((Set<IProject>) model.getProperty(IRuntimeMigrationDataModelProperties.PROJECTS));
	}
	
	private void addServerPanel(Composite parent) {
		
		Group serverInfo = new Group(parent, SWT.NONE);
		serverInfo.setLayout(new GridLayout(1, false));
		serverInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		serverInfo.setText(RuntimeMigrationResources.Runtime);
		
		// The runtime panel shares this page's model rather than receiving a copy of its values.
		serverPanel = new RuntimeMigrationServerPage(serverInfo, SWT.NONE, model);
	}
	
	private void addNote(Composite parent) {
		
		note = new RuntimeMigrationNoticePanel(parent, SWT.NONE);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.datamodel.IDataModelListener#propertyChanged(org.eclipse.wst.common.frameworks.datamodel.DataModelEvent)
	 */
	public void propertyChanged(DataModelEvent event) {
		// Every property change re-evaluates completion, so clearing SELECTED_RUNTIME makes the
		// page incomplete again.
		setPageComplete(event.getDataModel().isPropertySet(IRuntimeMigrationDataModelProperties.SELECTED_RUNTIME));
	}
}
