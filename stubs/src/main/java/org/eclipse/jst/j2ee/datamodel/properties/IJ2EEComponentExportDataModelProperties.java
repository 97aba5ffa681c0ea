/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.datamodel.properties): the properties
 * of a J2EE module export's data model.
 */
package org.eclipse.jst.j2ee.datamodel.properties;

public interface IJ2EEComponentExportDataModelProperties {

    /** The name of the exported project (String). */
    String PROJECT_NAME = "IJ2EEComponentExportDataModelProperties.PROJECT_NAME";

    /** The exported module (IVirtualComponent), by default the project's. */
    String COMPONENT = "IJ2EEComponentExportDataModelProperties.COMPONENT";

    /** The path of the archive to write (String). */
    String ARCHIVE_DESTINATION = "IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION";

    /** Whether an existing archive may be replaced (Boolean, default false). */
    String OVERWRITE_EXISTING = "IJ2EEComponentExportDataModelProperties.OVERWRITE_EXISTING";

}
