/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.componentcore.internal.resources):
 * a module read from its project's component file, .settings/org.eclipse.wst.common.component.
 */
package org.eclipse.wst.common.componentcore.internal.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The file is
 * <pre>
 * &lt;project-modules&gt;&lt;wb-module deploy-name="App"&gt;
 *   &lt;wb-resource deploy-path="/" source-path="/EarContent"/&gt;
 *   &lt;dependent-module archiveName="Web.war" deploy-path="/" handle="module:/resource/Web/Web"/&gt;
 *   &lt;dependent-module deploy-path="/" handle="module:/classpath/lib/&lt;path of a jar&gt;"/&gt;
 * &lt;/wb-module&gt;&lt;/project-modules&gt;
 * </pre>
 * A <code>module:/resource/P/..</code> handle refers to project P's module, a
 * <code>module:/classpath/lib/..</code> handle to an archive file.
 */
public final class VirtualComponent implements IVirtualComponent {

    private static final String PROJECT_HANDLE = "module:/resource/";

    private static final String BINARY_HANDLE = "module:/classpath/lib/";

    private final IProject project;

    /** The path of a binary archive, or null for a project's module. */
    private final String binaryPath;

    public VirtualComponent(final IProject project) {
        this(project, null);
    }

    private VirtualComponent(final IProject project, final String binaryPath) {
        this.project = project;
        this.binaryPath = binaryPath;
    }

    public IProject getProject() {
        return this.project;
    }

    public boolean isBinary() {
        return this.binaryPath != null;
    }

    /**
     * @return The binary archive file, or null for a project's module.
     */
    public File getArchiveFile() {
        return isBinary() ? new File(this.binaryPath) : null;
    }

    public String getDeployedName() {
        if (isBinary()) {
            return this.binaryPath;
        }
        final NodeList modules = elements("wb-module");
        return modules.getLength() == 0 ? this.project.getName() : ((Element) modules.item(0)).getAttribute("deploy-name");
    }

    /**
     * @return The archive extension of the module's kind: ".war", ".ear" or ".jar".
     */
    public String getArchiveExtension() {
        try {
            final IFacetedProject fproj = isBinary() ? null : ProjectFacetsManager.create(this.project);
            if (fproj != null && fproj.hasProjectFacet(ProjectFacetsManager.getProjectFacet("jst.web"))) {
                return ".war";
            }
            if (fproj != null && fproj.hasProjectFacet(ProjectFacetsManager.getProjectFacet("jst.ear"))) {
                return ".ear";
            }
        } catch (CoreException e) {
            // a module of no known kind is a jar
        }
        return ".jar";
    }

    /**
     * @return The folders of the project that make up the module, by their path in its archive.
     */
    public Map<IPath, File> getResourceFolders() {
        final Map<IPath, File> result = new LinkedHashMap<IPath, File>();
        final NodeList list = elements("wb-resource");
        for (int i = 0; i < list.getLength(); i++) {
            final Element el = (Element) list.item(i);
            result.put(new Path(el.getAttribute("deploy-path")).makeAbsolute(),
                this.project.getLocation().append(el.getAttribute("source-path")).toFile());
        }
        return result;
    }

    public IVirtualReference[] getReferences() {
        final List<IVirtualReference> result = new ArrayList<IVirtualReference>();
        final NodeList list = elements("dependent-module");
        for (int i = 0; i < list.getLength(); i++) {
            final Element el = (Element) list.item(i);
            final String handle = el.getAttribute("handle");
            final VirtualComponent target;
            if (handle.startsWith(PROJECT_HANDLE)) {
                target = new VirtualComponent(ResourcesPlugin.getWorkspace().getRoot()
                    .getProject(new Path(handle.substring(PROJECT_HANDLE.length())).segment(0)));
            } else if (handle.startsWith(BINARY_HANDLE)) {
                target = new VirtualComponent(this.project, handle.substring(BINARY_HANDLE.length()));
            } else {
                // Handles of any other kind are skipped here, such as module:/classpath/var/
                // handles, which WTP's component model resolves to archives.
                continue;
            }
            final IPath runtimePath = new Path(el.getAttribute("deploy-path")).makeAbsolute();
            final String archiveName = el.hasAttribute("archiveName") ? el.getAttribute("archiveName")
                : target.isBinary() ? new Path(target.binaryPath).lastSegment()
                : target.getProject().getName() + target.getArchiveExtension();
            result.add(new IVirtualReference() {
                public IVirtualComponent getReferencedComponent() {
                    return target;
                }

                public IPath getRuntimePath() {
                    return runtimePath;
                }

                public String getArchiveName() {
                    return archiveName;
                }
            });
        }
        return result.toArray(new IVirtualReference[result.size()]);
    }

    /**
     * @return The elements of the tag in the component file; none when it is missing or unreadable.
     */
    private NodeList elements(final String tag) {
        final File file = new File(this.project.getLocation().toFile(), ".settings/org.eclipse.wst.common.component");
        try {
            if (!isBinary() && file.isFile()) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName(tag);
            }
        } catch (Exception e) {
            // an unreadable file lists nothing
        }
        return new NodeList() {
            public org.w3c.dom.Node item(final int index) {
                return null;
            }

            public int getLength() {
                return 0;
            }
        };
    }

}
