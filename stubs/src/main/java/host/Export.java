/*
 * A plain stand-in for the Eclipse IDE host: File > Export on a project, with the export wizard
 * that plugin.xml registers for the project's kind and the destination archive given.
 */
package host;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.jst.j2ee.internal.wizard.J2EEArtifactExportWizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * An <code>org.eclipse.ui.exportWizards</code> wizard is for a project when the project has each
 * facet its enablement tests: <code>&lt;test property="org.eclipse.wst.common.project.facet.core.projectFacet"
 * value="facet id"/&gt;</code>. The first such wizard opens on the project.
 */
final class Export {

    private Export() {
    }

    static Window open(final IWorkbench workbench, final String projectName, final String archive) throws CoreException {
        final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
        // File > Export in the IDE lists every export wizard for the user to choose from; here the
        // first wizard whose enablement matches the project opens at once, without that page.
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.exportWizards")) {
            if (el.getName().equals("wizard") && isFor(el, project)) {
                final IExportWizard wizard = (IExportWizard) el.createExecutableExtension("class");
                wizard.init(workbench, new StructuredSelection(project));
                ((J2EEArtifactExportWizard) wizard).getDataModel()
                    .setProperty(IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION, archive);
                final WizardDialog dialog = new WizardDialog(null, wizard);
                dialog.setBlockOnOpen(false);
                dialog.open();
                return dialog;
            }
        }
        throw new IllegalArgumentException("No export wizard for the project " + projectName);
    }

    private static boolean isFor(final IConfigurationElement wizard, final IProject project) throws CoreException {
        final IFacetedProject fproj = ProjectFacetsManager.create(project);
        for (IConfigurationElement enablement : wizard.getChildren("enablement")) {
            for (IConfigurationElement test : enablement.getChildren("test")) {
                // Only the value of each test element is read, as a facet id; its property
                // attribute and any other element of the enablement are ignored, whereas the IDE
                // evaluates the whole enablement as a core expression.
                if (fproj == null || !fproj.hasProjectFacet(ProjectFacetsManager.getProjectFacet(test.getAttribute("value")))) {
                    return false;
                }
            }
        }
        return true;
    }

}
