/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.web.archive.operations):
 * writes a WAR: the web content and the archives of the modules it uses.
 */
package org.eclipse.jst.j2ee.internal.web.archive.operations;

import org.eclipse.jst.j2ee.internal.archive.operations.J2EEArtifactExportOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class WebComponentExportOperation extends J2EEArtifactExportOperation {

    public WebComponentExportOperation(final IDataModel model) {
        super(model);
    }

}
