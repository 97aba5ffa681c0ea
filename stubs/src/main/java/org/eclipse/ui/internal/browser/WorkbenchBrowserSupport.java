/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.internal.browser): the workbench's plain web
 * browser. It fetches the page and shows its address and text, without markup, in a window of
 * its own per browser id.
 */
package org.eclipse.ui.internal.browser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

public final class WorkbenchBrowserSupport implements IWorkbenchBrowserSupport {

    private static final WorkbenchBrowserSupport INSTANCE = new WorkbenchBrowserSupport();

    /** The open browser windows by browser id. */
    private final Map<String, Shell> windows = new HashMap<String, Shell>();

    private WorkbenchBrowserSupport() {
    }

    public static WorkbenchBrowserSupport getInstance() {
        return INSTANCE;
    }

    public IWebBrowser createBrowser(final int style, final String browserId, final String name, final String tooltip) {
        // The style and tooltip arguments are ignored here, while Eclipse applies the style flags,
        // such as the location and navigation bars, and the tooltip to the browser it makes.
        return url -> {
            Shell shell = this.windows.get(browserId);
            if (shell == null || shell.isDisposed()) {
                shell = new Shell(Display.getCurrent(), SWT.SHELL_TRIM);
                shell.setLayout(new FillLayout());
                new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
                shell.setSize(700, 500);
                this.windows.put(browserId, shell);
            }
            shell.setText(name);
            ((Text) shell.getChildren()[0]).setText(url + "\n\n" + fetch(url));
            shell.open();
        };
    }

    private static String fetch(final URL url) {
        try {
            final URLConnection c = url.openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", "").replaceAll("\n\\s*\n+", "\n").trim();
            }
        } catch (Exception e) {
            return "The page cannot be shown: " + e;
        }
    }

}
