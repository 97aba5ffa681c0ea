/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.servlet.ui.internal.wizard): the page of
 * the WAR export wizard, offering the web projects.
 */
package org.eclipse.jst.servlet.ui.internal.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jst.j2ee.internal.wizard.J2EEExportPage;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class WebComponentExportPage extends J2EEExportPage {

    public WebComponentExportPage(final IDataModel model, final String pageName, final IStructuredSelection selection) {
        super(model, pageName, selection, "Web project:", "jst.web");
    }

}
