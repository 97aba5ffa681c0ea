/*
 * Stand-in for the Eclipse IDE host (JST org.eclipse.jst.j2ee.internal.archive.operations): writes
 * the archive of the exported module from its project.
 */
package org.eclipse.jst.j2ee.internal.archive.operations;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.wst.common.componentcore.internal.resources.VirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * The archive holds the module's resource folders at their deploy paths and, at each reference's
 * path, the referenced module's archive: a project's built the same way, or the binary archive.
 */
public abstract class J2EEArtifactExportOperation extends AbstractDataModelOperation {

    protected J2EEArtifactExportOperation(final IDataModel model) {
        super(model);
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        final File archive = new File(this.model.getStringProperty(IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION))
            .getAbsoluteFile();
        if (archive.exists() && !this.model.getBooleanProperty(IJ2EEComponentExportDataModelProperties.OVERWRITE_EXISTING)) {
            return new Status(IStatus.ERROR, "org.eclipse.jst.j2ee", "The file " + archive + " already exists.");
        }
        archive.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(archive)) {
            write((VirtualComponent) this.model.getProperty(IJ2EEComponentExportDataModelProperties.COMPONENT), out);
        } catch (IOException e) {
            throw new ExecutionException("Cannot write " + archive, e);
        }
        return Status.OK_STATUS;
    }

    private static void write(final VirtualComponent component, final OutputStream out) throws IOException {
        final ZipOutputStream zip = new ZipOutputStream(out);
        final Set<String> written = new HashSet<String>();
        for (Map.Entry<IPath, File> folder : component.getResourceFolders().entrySet()) {
            add(zip, folder.getValue(), folder.getKey().makeRelative().toString(), written);
        }
        for (IVirtualReference ref : component.getReferences()) {
            final VirtualComponent target = (VirtualComponent) ref.getReferencedComponent();
            final String name = ref.getRuntimePath().append(ref.getArchiveName()).makeRelative().toString();
            if (written.add(name)) {
                zip.putNextEntry(new ZipEntry(name));
                if (target.isBinary()) {
                    Files.copy(target.getArchiveFile().toPath(), zip);
                } else {
                    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    write(target, bytes);
                    bytes.writeTo(zip);
                }
                zip.closeEntry();
            }
        }
        zip.finish();
    }

    private static void add(final ZipOutputStream zip, final File file, final String name, final Set<String> written)
        throws IOException {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                add(zip, child, name.isEmpty() ? child.getName() : name + "/" + child.getName(), written);
            }
        } else if (file.isFile() && written.add(name)) {
            zip.putNextEntry(new ZipEntry(name));
            Files.copy(file.toPath(), zip);
            zip.closeEntry();
        }
    }

}
