/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.browser): makes the workbench's web browsers.
 */
package org.eclipse.ui.browser;

import org.eclipse.ui.PartInitException;

public interface IWorkbenchBrowserSupport {

    int LOCATION_BAR = 1 << 1;

    int NAVIGATION_BAR = 1 << 2;

    /**
     * @return The browser of that id, which shows its pages under the name.
     */
    IWebBrowser createBrowser(int style, String browserId, String name, String tooltip) throws PartInitException;

}
