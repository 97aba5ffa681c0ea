/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.browser): a web browser of the workbench.
 */
package org.eclipse.ui.browser;

import java.net.URL;

import org.eclipse.ui.PartInitException;

public interface IWebBrowser {

    void openURL(URL url) throws PartInitException;

}
