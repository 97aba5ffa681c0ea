/*
 * Replacement for the maker's common library: the properties of the export hooks' data model,
 * nested in the export's data model as "ExportDataModelProvider".
 */
package com.bea.workshop.common.wtp.java.core.export;

public interface IWorkshopExportDataModelProperties {

    /** The export context of the running phase (IExportContext). */
    String EXPORT_CONTEXT = "IWorkshopExportDataModelProperties.EXPORT_CONTEXT"; //$NON-NLS-1$

}
