/*
 * Resolves where a project's WebLogic descriptor lives and wraps it as a WebLogicDescriptor with
 * its root element name and namespace. Every call re-reads the component file from disk to find
 * the folder deployed at the module root, then places the descriptor's relative path inside that
 * folder. The file handed to WebLogicDescriptor is null when no root folder is found.
 */
package com.bea.workshop.wls.core.descriptors;

import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.core.facets.WlsWebFacet;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Finds a project's WebLogic descriptor under its content root: the source folder that the WTP
 * component file <code>.settings/org.eclipse.wst.common.component</code> maps to the module's
 * root, as in
 * <pre>
 * &lt;project-modules id="moduleCoreId" project-version="1.5.0"&gt;
 *   &lt;wb-module deploy-name="web"&gt;
 *     &lt;wb-resource deploy-path="/" source-path="/WebContent"/&gt;
 *   &lt;/wb-module&gt;
 * &lt;/project-modules&gt;
 * </pre>
 */
public final class DescriptorFactory {

    /**
     * Package-visible id used for the status of errors raised in this package.
     */
    static final String PLUGIN_ID = "com.bea.workshop.wls.core"; //$NON-NLS-1$

    private static final String COMPONENT_FILE = ".settings/org.eclipse.wst.common.component"; //$NON-NLS-1$

    private DescriptorFactory() {
    }

    /**
     * @return <code>WEB-INF/weblogic.xml</code> under the web project's content root.
     */
    public static IWebLogicDescriptor getWebDescriptorForRead(final IProject project) {
        // The project's facets are not checked here; any project with a root-mapped folder gets a
        // web descriptor handle.
        return web(project);
    }

    /**
     * @return <code>META-INF/weblogic-application.xml</code> under the EAR's content root.
     */
    public static IWebLogicDescriptor getAppDescriptorForRead(final IProject project) {
        return app(project);
    }

    /**
     * @return The descriptor of the project's WebLogic facet; the web facet wins when both are
     *         installed.
     * @throws CoreException When the project has neither facet.
     */
    public static WebLogicDescriptor getDescriptorForWrite(final IProject project) throws CoreException {
        // The web facet is checked first, so a project with both facets always gets weblogic.xml.
        if (WlsWebFacet.isInstalled(project)) {
            return web(project);
        }
        if (WlsEarFacet.isInstalled(project)) {
            return app(project);
        }
        // Reached only when neither facet is installed; error wraps the message in an ERROR status
        // for this package.
        throw error("Project " + project.getName() + " has no WebLogic web or EAR facet.", null); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Pairs the web descriptor path with the weblogic-web-app root element and its namespace.
     */
    private static WebLogicDescriptor web(final IProject project) {
        return new WebLogicDescriptor(file(project, "WEB-INF/weblogic.xml"), "weblogic-web-app", //$NON-NLS-1$ //$NON-NLS-2$
            "http://www.bea.com/ns/weblogic/weblogic-web-app"); //$NON-NLS-1$
    }

    /**
     * Pairs the application descriptor path with the weblogic-application root element and its
     * namespace.
     */
    private static WebLogicDescriptor app(final IProject project) {
        return new WebLogicDescriptor(file(project, "META-INF/weblogic-application.xml"), "weblogic-application", //$NON-NLS-1$ //$NON-NLS-2$
            "http://www.bea.com/ns/weblogic/weblogic-application"); //$NON-NLS-1$
    }

    /**
     * @return The file at the path under the content root, or null when the component file is
     *         missing, unreadable or maps no folder to the root.
     */
    private static IFile file(final IProject project, final String path) {
        // The component file is read from the file system through the project's location, not
        // through the workspace.
        final File component = new File(project.getLocation().toFile(), COMPONENT_FILE);
        if (!component.isFile()) {
            return null;
        }
        try {
            // All wb-resource elements are scanned in document order, whatever wb-module holds
            // them.
            final NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(component)
                .getElementsByTagName("wb-resource"); //$NON-NLS-1$
            for (int i = 0; i < list.getLength(); i++) {
                final Element el = (Element) list.item(i);
                // The deploy path is made absolute before the root test, so both / and a bare form
                // that normalizes to it count. The first match wins.
                if (new Path(el.getAttribute("deploy-path")).makeAbsolute().isRoot()) { //$NON-NLS-1$
                    // For source-path /WebContent and path WEB-INF/weblogic.xml, the handle is
                    // WebContent/WEB-INF/weblogic.xml in the project; the file need not exist.
                    return project.getFolder(new Path(el.getAttribute("source-path")).makeRelative()) //$NON-NLS-1$
                        .getFile(new Path(path));
                }
            }
        } catch (Exception e) {
            // an unreadable component file gives no content root
        }
        return null;
    }

    /**
     * The cause may be null, as for the missing-facet error.
     */
    static CoreException error(final String message, final Exception e) {
        return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
    }

}
