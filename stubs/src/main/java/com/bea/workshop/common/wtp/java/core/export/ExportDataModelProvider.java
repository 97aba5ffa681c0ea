/*
 * Replacement for the maker's common library: the data model of the export hooks, nested in the
 * export's data model under this class's simple name.
 */
package com.bea.workshop.common.wtp.java.core.export;

import java.util.Set;

import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;

public final class ExportDataModelProvider extends AbstractDataModelProvider {

    @Override
    public Set getPropertyNames() {
        final Set names = super.getPropertyNames();
        names.add(IWorkshopExportDataModelProperties.EXPORT_CONTEXT);
        return names;
    }

}
