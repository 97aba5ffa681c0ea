/*
 * For an EAR export whose project has the WebLogic EAR facet, asks the archive processor for the
 * temp location of each referenced utility project and ignores the result. The calls exist for
 * their side effect of exploding the archive, which also moves utility jars into APP-INF/lib.
 * Unlike the JSP steps, no flag is checked. Failures are logged, and the status is always
 * OK_STATUS.
 */
package com.bea.workshop.wls.ui.export;

import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.common.wtp.java.core.export.IArchiveProcessor;
import com.bea.workshop.common.wtp.java.core.export.IExportContext;
import com.bea.workshop.common.wtp.java.core.export.IWorkshopExportDataModelProperties;
import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class UtilityJarExportOperation extends AbstractDataModelOperation {

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			// Without the nested export model there is no export context, so nothing happens.
			if (model.isNestedModel("ExportDataModelProvider")) {
				IVirtualComponent component = (IVirtualComponent) model
						.getProperty(IJ2EEComponentExportDataModelProperties.COMPONENT);
				IProject earProject = component.getProject();
				if (WlsEarFacet.isInstalled(earProject)) {
					IDataModel dm = model.getNestedModel("ExportDataModelProvider");
					IExportContext exportContext = (IExportContext)dm.getProperty(IWorkshopExportDataModelProperties.EXPORT_CONTEXT);
					
					IArchiveProcessor archiveProcessor = exportContext.getArchiveProcessor();
					IProject[] refProjects = earProject.getReferencedProjects();
					for (IProject refProject : refProjects) {
						if (WtpProjectUtil.isUtilityProject(refProject)) {
							// asking for the temp location makes the processor explode the archive
							archiveProcessor.getTempLocationFor(refProject);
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
