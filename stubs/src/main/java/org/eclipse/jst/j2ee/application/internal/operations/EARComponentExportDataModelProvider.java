/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.application.internal.operations):
 * the data model of an EAR export.
 */
package org.eclipse.jst.j2ee.application.internal.operations;

import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;

public class EARComponentExportDataModelProvider extends J2EEComponentExportDataModelProvider {

    @Override
    public IDataModelOperation getDefaultOperation() {
        return new EARComponentExportOperation(this.model);
    }

}
