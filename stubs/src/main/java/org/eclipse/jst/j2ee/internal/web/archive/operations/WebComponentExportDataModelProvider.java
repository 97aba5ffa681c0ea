/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.web.archive.operations):
 * the data model of a WAR export.
 */
package org.eclipse.jst.j2ee.internal.web.archive.operations;

import org.eclipse.jst.j2ee.application.internal.operations.J2EEComponentExportDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;

public class WebComponentExportDataModelProvider extends J2EEComponentExportDataModelProvider {

    @Override
    public IDataModelOperation getDefaultOperation() {
        return new WebComponentExportOperation(this.model);
    }

}
