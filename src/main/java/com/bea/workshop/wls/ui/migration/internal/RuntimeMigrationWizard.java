/*
 * Eclipse new-wizard that stores a set of projects in a migration data model, shows one main page
 * editing that model, and on finish runs the model's default operation in a forked thread under
 * the wizard's progress monitor. A non-OK status, an ExecutionException or a RuntimeException from
 * the operation is shown in an error dialog on the UI thread; both exception cases are also
 * logged. performCancel and the finish runnable both call notify on the wizard object, waking a
 * thread waiting on it.
 */
package com.bea.workshop.wls.ui.migration.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.common.ui.util.ThreadUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.wls.core.migration.IRuntimeMigrationDataModelProperties;
import com.bea.workshop.wls.core.migration.RuntimeMigrationDataModelProvider;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class RuntimeMigrationWizard extends Wizard implements INewWizard {

	private RuntimeMigrationMainPage mainPage;
	protected IStructuredSelection selection;
	protected IWorkbench workbench;
	private IDataModel model;

	public RuntimeMigrationWizard(Set<IProject> projects) {
		super();
		// The projects are set before any page exists, so the main page finds them in the model.
		model = DataModelFactory.createDataModel(new RuntimeMigrationDataModelProvider());
		model.setProperty(IRuntimeMigrationDataModelProperties.PROJECTS, projects);
		setWindowTitle(RuntimeMigrationResources.ProjectMigration);
	}

	@Override
	public void addPages() {
		// Uses the workbench and selection stored by init, so init must run before addPages or the
		// page gets nulls.
		mainPage = new RuntimeMigrationMainPage(workbench, selection, model);
		addPage(mainPage);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	@Override
	public synchronized boolean performCancel() {
		// Wakes one thread waiting on this wizard; synchronized is needed because notify requires
		// holding the monitor.
		this.notify();
		return true;
	}

	/*
	 * Runs the migration operation and reports any status that is not OK to
	 * the user.
	 */
	@Override
	public boolean performFinish() {

		IRunnableWithProgress op = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor) {
				// Takes the wizard's monitor so notify is legal, and keeps holding it while the
				// migration runs.
				synchronized (RuntimeMigrationWizard.this) {
					RuntimeMigrationWizard.this.notify();
					try {
						// Run the migration operation with the wizard dialog's
						// progress monitor.
						IStatus status = model.getDefaultOperation().execute(monitor, null);
						// A null status counts as success.
						if (status != null && status.getSeverity() != IStatus.OK) {
							showMigrationStatusDialog(status);
						}
					} catch (ExecutionException ex) {
						LoggingService.logException(WlsUiPlugin.PLUGIN_ID, ex);
						IStatus exStatus;

						// A wrapped CoreException shows its own status; any other cause is
						// reported as a generic error that keeps the exception.
						if (ex.getCause() instanceof CoreException) {
							exStatus = ((CoreException) ex.getCause()).getStatus();
						} else {
							exStatus = new Status(IStatus.ERROR, WlsUiPlugin.PLUGIN_ID, 0,
									RuntimeMigrationResources.MigrationErrorMessage, ex);
						}
						showMigrationStatusDialog(exStatus);
					} catch (RuntimeException runtimeException) {
						LoggingService.logException(WlsUiPlugin.PLUGIN_ID, runtimeException);
						showMigrationStatusDialog(new Status(IStatus.ERROR,
								WlsUiPlugin.PLUGIN_ID, 0,
								RuntimeMigrationResources.MigrationErrorMessage, runtimeException));
					}
				}
			}
		};

		try {
			// fork true runs op off the UI thread; cancelable false gives the user no cancel
			// button.
			getContainer().run(true, false, op);
		} catch (InterruptedException ex) {
			// Returning false leaves the wizard open.
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			// The operation's own exception is unwrapped and rethrown unchecked.
			throw new RuntimeException(realException);
		}
		return true;
	}

	public boolean needsProgressMonitor() {
		return true;
	}

	private void showMigrationStatusDialog(final IStatus status) {
		if (status.getSeverity() == IStatus.OK) {
			return;
		}

		Runnable runnable = new Runnable() {
			public void run() {
				Shell activeShell = SwtUtil.getActiveShell();
				RuntimeMigrationErrorDialog dialog = new RuntimeMigrationErrorDialog(activeShell,
						status);
				dialog.open();
			};
		};
		// op runs on a forked thread, so the dialog must be opened on the UI thread.
		ThreadUtil.ensureRunOnUIThread(runnable);
	}
}
