/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.application.internal.operations):
 * the data model of a J2EE module export; a subclass gives the export operation.
 */
package org.eclipse.jst.j2ee.application.internal.operations;

import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.wst.common.componentcore.internal.resources.VirtualComponent;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;

public abstract class J2EEComponentExportDataModelProvider extends AbstractDataModelProvider {

    /**
     * Only these four properties and no checks of them; WTP's provider has more options and
     * validates the project and destination.
     */
    @Override
    public Set getPropertyNames() {
        final Set names = super.getPropertyNames();
        names.add(IJ2EEComponentExportDataModelProperties.PROJECT_NAME);
        names.add(IJ2EEComponentExportDataModelProperties.COMPONENT);
        names.add(IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION);
        names.add(IJ2EEComponentExportDataModelProperties.OVERWRITE_EXISTING);
        return names;
    }

    /**
     * The component defaults to the module of the project that <code>PROJECT_NAME</code> names.
     */
    @Override
    public Object getDefaultProperty(final String propertyName) {
        if (propertyName.equals(IJ2EEComponentExportDataModelProperties.COMPONENT)) {
            final String project = this.model.getStringProperty(IJ2EEComponentExportDataModelProperties.PROJECT_NAME);
            return project == null ? null : new VirtualComponent(ResourcesPlugin.getWorkspace().getRoot().getProject(project));
        }
        if (propertyName.equals(IJ2EEComponentExportDataModelProperties.OVERWRITE_EXISTING)) {
            return Boolean.FALSE;
        }
        return super.getDefaultProperty(propertyName);
    }

}
