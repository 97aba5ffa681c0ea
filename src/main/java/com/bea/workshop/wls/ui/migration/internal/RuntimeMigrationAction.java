/*
 * Workbench object action that opens the runtime migration wizard. The workbench supplies the
 * active part and the selection. run acts only when the first selected element is a project. It
 * then collects that project's related projects through FacetMigrator and shows the wizard for the
 * whole set in a dialog parented to the part's shell.
 */
package com.bea.workshop.wls.ui.migration.internal;

import com.bea.workshop.wls.core.migration.FacetMigrator;

import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Object action that opens the runtime migration wizard for
 * the selected project and its related projects.
 */
public class RuntimeMigrationAction implements IObjectActionDelegate {

	private IWorkbenchPart part;
	/**
	 * Replaced only by structured selections; any other selection leaves the previous value in
	 * place.
	 */
	private IStructuredSelection selection;
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		IProject selectedProject = null;

		// A first element that is not a project, such as a file or folder, makes run do nothing.
		if (selection != null && selection.getFirstElement() instanceof IProject) {
			selectedProject = (IProject) selection.getFirstElement();
			if (selectedProject != null) {
				FacetMigrator facetMigrator = new FacetMigrator();
				Set<IProject> projectSet = facetMigrator.getRelatedProjects(selectedProject);
				RuntimeMigrationWizard wizard = new RuntimeMigrationWizard(projectSet);
				
				// Without a site there is no workbench or shell to use, so the wizard is built but
				// never shown.
				if (part.getSite() != null) {
					wizard.init(part.getSite().getWorkbenchWindow().getWorkbench(), selection);
					
					WizardDialog wizardDialog = new WizardDialog(part.getSite().getShell(), wizard);

					// create builds the shell and wizard pages, then open displays the dialog and
					// blocks until it closes.
					wizardDialog.create();
					wizardDialog.open();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
	}

}
