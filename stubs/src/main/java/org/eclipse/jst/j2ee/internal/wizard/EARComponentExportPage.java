/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.wizard): the page of the
 * EAR export wizard, offering the EAR projects.
 */
package org.eclipse.jst.j2ee.internal.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class EARComponentExportPage extends J2EEExportPage {

    public EARComponentExportPage(final IDataModel model, final String pageName, final IStructuredSelection selection) {
        super(model, pageName, selection, "EAR project:", "jst.ear");
    }

}
