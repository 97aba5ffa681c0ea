/*
 * Replacement for the maker's common library: the kinds of WTP module projects, and adding a
 * project to an EAR or a web application.
 */
package com.bea.workshop.common.util.wtp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A project's module kind is the WTP facet installed on it. A closed, missing or unfaceted
 * project is of no kind.
 */
public final class WtpProjectUtil {

    private WtpProjectUtil() {
    }

    /**
     * @return Whether the project has the dynamic web module facet, <code>jst.web</code>.
     */
    public static boolean isDynamicWebProject(final IProject project) {
        return hasFacet(project, "jst.web"); //$NON-NLS-1$
    }

    /**
     * @return Whether the project has the EAR facet, <code>jst.ear</code>.
     */
    public static boolean isEarProject(final IProject project) {
        return hasFacet(project, "jst.ear"); //$NON-NLS-1$
    }

    /**
     * @return Whether the project has the EJB module facet, <code>jst.ejb</code>.
     */
    public static boolean isEjbProject(final IProject project) {
        return hasFacet(project, "jst.ejb"); //$NON-NLS-1$
    }

    /**
     * @return Whether the project has the utility module facet, <code>jst.utility</code>.
     */
    public static boolean isUtilityProject(final IProject project) {
        return hasFacet(project, "jst.utility"); //$NON-NLS-1$
    }

    /**
     * @return A filter of the projects that {@link #isEarProject(IProject)} accepts.
     */
    public static Predicate<IProject> createEarProjectFilter() {
        return WtpProjectUtil::isEarProject;
    }

    /**
     * @return A filter of the projects that {@link #isDynamicWebProject(IProject)} accepts.
     */
    public static Predicate<IProject> createDynamicWebProjectFilter() {
        return WtpProjectUtil::isDynamicWebProject;
    }

    /**
     * Makes the module project a module of the EAR, a WAR for a web project and a JAR otherwise.
     */
    public static void addProjectToEar(final IProject ear, final IProject module) throws CoreException {
        addReference(ear, module, "/", module.getName() + (isDynamicWebProject(module) ? ".war" : ".jar")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Makes the module project a library JAR of the web application, in its WEB-INF/lib.
     */
    public static void addProjectToWebApp(final IProject web, final IProject module) throws CoreException {
        addReference(web, module, "/WEB-INF/lib", module.getName() + ".jar"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Adds a <code>dependent-module</code> of the module project to the module of the referencing
     * project's component file, <code>.settings/org.eclipse.wst.common.component</code>, unless
     * it has one of that project already; as in WTP, the module project also becomes a referenced
     * project of the referencing project's <code>.project</code> file, unless it lists it already.
     */
    private static void addReference(final IProject referencing, final IProject module, final String deployPath,
                                     final String archiveName) throws CoreException {
        final IFile file = referencing.getFile(".settings/org.eclipse.wst.common.component"); //$NON-NLS-1$
        final String handle = "module:/resource/" + module.getName() + "/" + module.getName(); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.getLocation().toFile());
            final Element wbModule = (Element) doc.getElementsByTagName("wb-module").item(0); //$NON-NLS-1$
            final NodeList refs = doc.getElementsByTagName("dependent-module"); //$NON-NLS-1$
            for (int i = 0; i < refs.getLength(); i++) {
                if (((Element) refs.item(i)).getAttribute("handle").equals(handle)) { //$NON-NLS-1$
                    return;
                }
            }
            final Element ref = doc.createElement("dependent-module"); //$NON-NLS-1$
            ref.setAttribute("archiveName", archiveName); //$NON-NLS-1$
            ref.setAttribute("deploy-path", deployPath); //$NON-NLS-1$
            ref.setAttribute("handle", handle); //$NON-NLS-1$
            ref.appendChild(doc.createElement("dependency-type")).setTextContent("uses"); //$NON-NLS-1$ //$NON-NLS-2$
            wbModule.appendChild(ref);
            write(file, doc);
            final IFile description = referencing.getFile(".project"); //$NON-NLS-1$
            final Document project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(description.getLocation().toFile());
            final NodeList listed = project.getElementsByTagName("project"); //$NON-NLS-1$
            for (int i = 0; i < listed.getLength(); i++) {
                if (listed.item(i).getTextContent().trim().equals(module.getName())) {
                    return;
                }
            }
            final NodeList projects = project.getElementsByTagName("projects"); //$NON-NLS-1$
            final Node list = projects.getLength() > 0 ? projects.item(0)
                : project.getDocumentElement().appendChild(project.createElement("projects")); //$NON-NLS-1$
            list.appendChild(project.createElement("project")).setTextContent(module.getName()); //$NON-NLS-1$
            write(description, project);
        } catch (CoreException e) {
            throw e;
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, "com.bea.workshop.common", //$NON-NLS-1$
                "Cannot add project " + module.getName() + " to the module of " + referencing.getName(), e)); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    private static void write(final IFile file, final Document doc) throws Exception {
        doc.setXmlStandalone(true);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        file.setContents(new ByteArrayInputStream(out.toByteArray()), true, true, null);
    }

    private static boolean hasFacet(final IProject project, final String facetId) {
        try {
            final IFacetedProject fproj = ProjectFacetsManager.create(project);
            return fproj != null && fproj.hasProjectFacet(ProjectFacetsManager.getProjectFacet(facetId));
        } catch (CoreException e) {
            return false;
        }
    }

}
