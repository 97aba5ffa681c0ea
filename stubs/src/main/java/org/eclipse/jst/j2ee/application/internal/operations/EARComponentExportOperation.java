/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.application.internal.operations):
 * writes an EAR: its content and its modules' archives.
 */
package org.eclipse.jst.j2ee.application.internal.operations;

import org.eclipse.jst.j2ee.internal.archive.operations.J2EEArtifactExportOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class EARComponentExportOperation extends J2EEArtifactExportOperation {

    public EARComponentExportOperation(final IDataModel model) {
        super(model);
    }

}
