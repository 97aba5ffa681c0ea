/*
 * Runs the same JSP precompilation for an EAR export: when PRECOMPILE_JSP is set and the exported
 * project has the WebLogic EAR facet, every referenced dynamic web project's extracted directory
 * is compiled in turn through the inherited rubJspCompilationTask. The compiler comes from the EAR
 * project's primary runtime, not from each web project's runtime. A missing runtime, adapter or
 * compiler returns CANCEL_STATUS immediately, so later referenced projects are skipped. An
 * exception for one project is printed and the loop continues.
 */
package com.bea.workshop.wls.ui.export;

import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.common.wtp.java.core.export.IArchiveProcessor;
import com.bea.workshop.common.wtp.java.core.export.IExportContext;
import com.bea.workshop.common.wtp.java.core.export.IWorkshopExportDataModelProperties;
import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.core.server.IJspCompiler;
import com.bea.workshop.wls.core.server.IWlsDeployRuntime;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public class PreCompileJspInEarOperation extends PreCompileJspExportOperation {

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {

		try {
			Boolean preCompileJsp = (Boolean) model.getProperty(PreCompileJspExportOperation.PRECOMPILE_JSP);
			if (preCompileJsp == null || !preCompileJsp) {
				return Status.OK_STATUS;
			}
			
			if (model.isNestedModel("ExportDataModelProvider")) {
				IVirtualComponent component = (IVirtualComponent) model
						.getProperty(IJ2EEComponentExportDataModelProperties.COMPONENT);
				IProject earProject = component.getProject();
				if (WlsEarFacet.isInstalled(earProject)) {
					IDataModel dm = model.getNestedModel("ExportDataModelProvider");
					IExportContext exportContext = (IExportContext)dm.getProperty(IWorkshopExportDataModelProperties.EXPORT_CONTEXT);
					
					IArchiveProcessor archiveProcessor = exportContext.getArchiveProcessor();
					// References come from the EAR project's workspace metadata, not from its
					// virtual component references.
					IProject[] refProjects = earProject.getReferencedProjects();
					for (IProject refProject : refProjects) {
						if (WtpProjectUtil.isDynamicWebProject(refProject)) {
							// Exploding happens on the first call; web projects without an
							// extracted archive return null and are skipped.
							String tmpLocation = archiveProcessor.getTempLocationFor(refProject);
							if (tmpLocation != null) {

								try {

									// The runtime lookup is repeated for each web project even
									// though it depends only on the EAR project.
									IFacetedProject facetedProject = ProjectFacetsManager.create(earProject);
									IRuntime runtime = facetedProject.getPrimaryRuntime();
									if (runtime == null)
										return Status.CANCEL_STATUS;
									IWlsDeployRuntime wlsRuntime = (IWlsDeployRuntime) runtime
											.getAdapter(IWlsDeployRuntime.class);
									if (wlsRuntime == null)
										return Status.CANCEL_STATUS;
									IJspCompiler jspCompiler = wlsRuntime.getJspCompiler();
									if (jspCompiler == null)
										return Status.CANCEL_STATUS;

									rubJspCompilationTask(jspCompiler, refProject, tmpLocation);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}

		} catch (Exception ce) {
			WlsUiPlugin.log(ce);
		}
		return Status.OK_STATUS;
	}

}
