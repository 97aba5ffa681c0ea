/*
 * Runs the WebLogic JSP compiler over the exploded copy of an exported web archive, as one step of
 * a data-model-driven export. execute reads the PRECOMPILE_JSP flag and then fetches the export
 * context from the nested "ExportDataModelProvider" model. It asks that context's archive
 * processor for the web project's temporary directory and reaches the JSP compiler through the
 * project's primary runtime. It then passes all of these to rubJspCompilationTask, which runs the
 * compiler in a progress dialog on the UI thread. promptError shows compiler failures
 * asynchronously, and the nested Resources class supplies the dialog texts.
 */
package com.bea.workshop.wls.ui.export;

import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.common.wtp.java.core.export.IArchiveProcessor;
import com.bea.workshop.common.wtp.java.core.export.IExportContext;
import com.bea.workshop.common.wtp.java.core.export.IWorkshopExportDataModelProperties;
import com.bea.workshop.wls.core.facets.WlsWebFacet;
import com.bea.workshop.wls.core.server.IJspCompiler;
import com.bea.workshop.wls.core.server.IWlsDeployRuntime;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.jst.j2ee.internal.plugin.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public class PreCompileJspExportOperation extends AbstractDataModelOperation {

	/**
	 * Key of a Boolean model property; when it is null or false, execute does nothing and returns
	 * OK_STATUS.
	 */
	public static final String PRECOMPILE_JSP = "PreCompileJspExportOperation.PRECOMPILE_JSP"; //$NON-NLS-1$

	public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
		try {

			Boolean preCompileJsp = (Boolean) model.getProperty(PRECOMPILE_JSP);
			if (preCompileJsp == null || !preCompileJsp) {
				return Status.OK_STATUS;
			}

			// The export context is only reachable through this nested model; without it no JSPs
			// are compiled.
			if (model.isNestedModel("ExportDataModelProvider")) { //$NON-NLS-1$
				IVirtualComponent component = (IVirtualComponent) model
						.getProperty(IJ2EEComponentExportDataModelProperties.COMPONENT);
				IProject webProject = component.getProject();
				// Only projects that have the WebLogic web facet are processed.
				if (WlsWebFacet.isInstalled(webProject)) {
					IDataModel dm = model.getNestedModel("ExportDataModelProvider"); //$NON-NLS-1$
					IExportContext exportContext = (IExportContext) dm
							.getProperty(IWorkshopExportDataModelProperties.EXPORT_CONTEXT);

					IArchiveProcessor archiveProcessor = exportContext.getArchiveProcessor();
					if (WtpProjectUtil.isDynamicWebProject(webProject)) {
						// The first request for a temp location makes the processor explode the
						// exported archive; null means no extracted archive was mapped to this
						// project's name.
						String tmpLocation = archiveProcessor.getTempLocationFor(webProject);
						if (tmpLocation != null) {

							try {

								IFacetedProject facetedProject = ProjectFacetsManager.create(webProject);
								IRuntime runtime = facetedProject.getPrimaryRuntime();
								// Each missing link in the chain runtime, WebLogic deploy runtime,
								// JSP compiler ends the step with CANCEL_STATUS rather than an
								// error.
								if (runtime == null) {
									return Status.CANCEL_STATUS;
								}
								IWlsDeployRuntime wlsRuntime = (IWlsDeployRuntime) runtime
										.getAdapter(IWlsDeployRuntime.class);
								if (wlsRuntime == null) {
									return Status.CANCEL_STATUS;
								}
								IJspCompiler jspCompiler = wlsRuntime.getJspCompiler();
								if (jspCompiler == null) {
									return Status.CANCEL_STATUS;
								}

								rubJspCompilationTask(jspCompiler, webProject, tmpLocation);

							} catch (Exception e) {
							    // Failures while looking up or running the compiler are only
							    // printed, so execute still returns OK_STATUS.
							    e.printStackTrace();
							}
						}
					}

				}
			}
		} catch (Exception ce) {
			// Any other failure, such as a missing component or export context, is logged and also
			// yields OK_STATUS.
			WlsUiPlugin.log(ce);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Returns true if the project itself is a dynamic web project or if any directly referenced
	 * project is one; a CoreException while reading references or facets yields false.
	 */
	protected boolean hasWebProject(IProject project) {
		try {
			if (WtpProjectUtil.isDynamicWebProject(project)) {
				return true;
			} else {
				IProject[] projects = project.getReferencedProjects();
				for (IProject ref : projects) {
					if (WtpProjectUtil.isDynamicWebProject(ref)) {
						IFacetedProject facetProject = ProjectFacetsManager.create(ref);
						Set projectFacets = facetProject.getProjectFacets();
						Iterator it = projectFacets.iterator();
						while (it.hasNext()) {
							it.next();
						}
						return true;
					}
				}
			}
		} catch (CoreException e) {
		    e.printStackTrace();
		}

		return false;
	}

	/**
	 * Prompt the error from running the JSP compiler
	 * 
	 * @param compilerOutputMessage
	 */
	protected void promptError(final String compilerOutputMessage) {
		// asyncExec queues the dialog on the display thread and returns at once, so this can be
		// called from the compiler's worker thread; the shell is null when no workbench window is
		// active.
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				IWorkbench wb = PlatformUI.getWorkbench();
				IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
				Shell shell = win != null ? win.getShell() : null;
				ErrorDialog.openError(shell, Resources.error,
						Resources.errorCompileJsp, new Exception(compilerOutputMessage), IStatus.INFO, false);
			}
		});
	}

	/**
	 * Run the JSP compiler over the Web project's exploded archive
	 * 
	 * @param webProject
	 * @param tempLocation
	 */
	protected void rubJspCompilationTask(final IJspCompiler jspCompiler, final IProject webProject,
			final String tempLocation) {

		// tempLocation must already exist on disk; otherwise nothing is compiled and no error is
		// shown.
		final File webProjectRoot = new File(tempLocation);
		if (webProjectRoot.exists()) {
			IRunnableWithProgress op = new IRunnableWithProgress() {

				public void run(IProgressMonitor monitor) {
					// The progress monitor receives 20 work units before compiling, and a negative
					// return from compile is treated as failure and shown through promptError.
					monitor.setTaskName(Resources.compileJsp + webProject.getName());
					monitor.worked(20);
					int ret = jspCompiler.compile(webProject, webProjectRoot, monitor);
					if (ret < 0) {
						promptError(jspCompiler.getCompilerOutputMessage());
					}
					monitor.done();
				}
			};

			// syncExec blocks the caller until the dialog closes; run(true, true, op) forks op
			// onto a non-UI thread and allows cancelling.
			Display.getDefault().syncExec(new Runnable() {

				public void run() {

					IWorkbench wb = PlatformUI.getWorkbench();
					IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
					Shell shell = win != null ? win.getShell() : null;
					try {
						new ProgressMonitorDialog(shell).run(true, true, op);
					} catch (InvocationTargetException e1) {
						// An exception thrown inside op arrives wrapped, and its target is shown
						// as text.
						promptError(String.valueOf(e1.getTargetException()));
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * NLS fills these static fields from a message bundle named after the outer class's fully
	 * qualified name.
	 */
	private static final class Resources extends NLS {

		public static String compileJsp;

		public static String errorCompileJsp;

		public static String error;

		static {
			initializeMessages(PreCompileJspExportOperation.class.getName(), Resources.class);
		}
	}
}
