/*
 * Unpacks the exported archive and each nested .war, .ear or .jar whose name matches a workspace
 * project into numbered temporary directories, maps project names to those directories so export
 * steps can copy files in, and re-zips everything on close. Exploding is lazy and happens once,
 * under LOCK, on the first getTempLocationFor or copy call. initialize must run first because it
 * sets the base temp path. Extracted archives are pushed on a stack, so close rebuilds inner
 * archives before the outer ones that contain their directories.
 */
package com.bea.workshop.wls.ui.export;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.fileio.EclipseFileUtil;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.common.wtp.java.core.export.IArchiveProcessor;
import com.bea.workshop.common.wtp.java.core.export.UnZipper;
import com.bea.workshop.common.wtp.java.core.export.Zipper;
import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * The WLSArchiveProcessor provides a way to explode the exported archive and to copy files into the sub-modules of the
 * archive.
 */
public class WLSArchiveProcessor implements IArchiveProcessor {

	private static final ResourceLoader _resource = new ResourceLoader(WLSArchiveProcessor.class);

	private IDataModel _model;

	private boolean _initialized;

	private boolean _exploded;

	private Object LOCK = new Object();

	/**
	 * Stack order keeps each nested archive after its parent, so popping zips children first.
	 */
	private Stack<ArchiveInfo> _archiveInfo = new Stack<ArchiveInfo>();

	/**
	 * Maps project name to its temp directory, which always ends in "/"; if a name is extracted
	 * twice, the first directory is kept.
	 */
	private Map<String, String> _tempLocation = new HashMap<String, String>();

	private int _tempNum;

	private String _baseTempDir;

	/**
	 * Canonical path of the top-level archive, used to tell it apart from nested ones.
	 */
	private String _archiveDestPath;

	public WLSArchiveProcessor(IDataModel model) {
		_model = model;
	}

	/**
	 * Idempotent; the base path is a prefix, not a directory: getTempDir appends a counter, giving
	 * for example ".../temp/temp0/".
	 */
	public void initialize() {
		synchronized (LOCK) {
			if (!_initialized) {
				_initialized = true;
				IPath workspacePath = ResourcesPlugin.getWorkspace().getRoot().getLocation();
				_baseTempDir = workspacePath.append(".metadata/.plugins/com.bea.wlw.export.archive/temp").toString();
			}
		}
	}

	/**
	 * If nothing was exploded there is nothing to rebuild, so close does nothing.
	 */
	public void close() {
		if (_exploded) {
			assembleArchive();
		}
	}

	public String getTempLocationFor(IProject project) {
		if (project != null) {
			explodeArchive();
			return _tempLocation.get(project.getName());
		} else {
			return null;
		}
	}

	public IStatus copy(IProject project, String src, String destination) {
		return copy(project, src, null, destination);
	}

	/**
	 * destProject defaults to srcProject; src is relative to the source project's location, and an
	 * empty src copies the whole project. Example: temp dir ".../temp3/" with destination
	 * "WEB-INF\lib\" becomes "WEB-INF/lib" and then ".../temp3/WEB-INF/lib". If the destination
	 * project has no temp dir, nothing is copied and OK is returned.
	 */
	public IStatus copy(IProject srcProject, String src, IProject destProject, String destination) {
		if (srcProject == null) {
			throw new IllegalArgumentException("source project cannot be null");
		}
		if (destProject == null) {
			destProject = srcProject;
		}

		IStatus status = Status.OK_STATUS;
		try {
			explodeArchive();

			IPath location = srcProject.getLocation();
			if (src != null && src.length() > 0) {
				location = location.append(src);
			}
			File source = new File(location.toString());
			String tempDir = _tempLocation.get(destProject.getName());
			if (tempDir != null) {
				tempDir = tempDir.substring(0, tempDir.length() - 1); // remove last '/'
				if (destination != null && destination.length() > 0) {

					destination = destination.replace('\\', '/');
					if (destination.endsWith("/")) {
						destination = destination.substring(0, destination.length() - 1);
					}
					if (!destination.startsWith("/")) {
						tempDir = tempDir.concat("/");
					}
					tempDir = tempDir.concat(destination);
				}
				doCopy(source, tempDir);
			}
		} catch (Exception e) {
			// Failures become an ERROR status rather than an exception.
			status = new Status(IStatus.ERROR, WlsUiPlugin.PLUGIN_ID, 0, e.getLocalizedMessage(), e);
		}
		return status;
	}

	public IStatus copy(IProject project, String src) {
		return copy(project, src, null, null);
	}

	/**
	 * Both arguments are absolute paths, and destination must start with one of the temp
	 * directories by plain string prefix; otherwise an ERROR status with the "destinationNotValid"
	 * message is returned.
	 */
	public IStatus copy(String src, String destination) {
		if (src == null || destination == null) {
			throw new IllegalArgumentException("src and destination cannot be null");
		}
		IStatus status = Status.OK_STATUS;
		try {
			boolean validDestination = false;
			explodeArchive();
			for (String dest : _tempLocation.values()) {
				if (destination.startsWith(dest)) {
					validDestination = true;
					break;
				}
			}
			if (validDestination) {
				if (destination.endsWith("/") || destination.endsWith("\\")) { // remove last separator
					destination = destination.substring(0, destination.length() - 1);
				}
				File source = new File(src);
				doCopy(source, destination);
			} else {
				return new Status(IStatus.ERROR, WlsUiPlugin.PLUGIN_ID, 0, _resource.resource("destinationNotValid",
						new Object[] { destination }), null);
			}
		} catch (Exception e) {
			status = new Status(IStatus.ERROR, WlsUiPlugin.PLUGIN_ID, 0, e.getLocalizedMessage(), e);
		}
		return status;
	}

	/**
	 * Mirrors directories recursively under dest and silently skips a missing source.
	 */
	private void doCopy(File src, String dest) throws IOException {
		if (!src.exists()) {
			return;
		}
		if (src.isDirectory()) {
			for (File child : src.listFiles()) {
				doCopy(child, dest + "/" + child.getName());
			}
		} else {
			EclipseFileUtil.copyFile(src, new File(dest));
		}
	}

	/**
	 * The flag is set before the work starts, so a missing archive or a failure is logged once and
	 * never retried.
	 */
	private void explodeArchive() {
		synchronized (LOCK) {
			if (!_exploded) {
				_exploded = true;
				String destPath = _model
						.getStringProperty(IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION);
				File src = new File(destPath);
				try {
					if (src.exists()) {
						_archiveDestPath = src.getCanonicalPath();
						processFile(src);
						moveUtilityJars();
					} else {
						IStatus status = new Status(IStatus.ERROR, WlsUiPlugin.PLUGIN_ID, 0, _resource.resource(
								"archiveNotExist", new Object[] { destPath }), null);
						WlsUiPlugin.getInstance().getLog().log(status);
					}
				} catch (Exception e) {
					WlsUiPlugin.log(e);
				}
			}
		}
	}

	/**
	 * Pops archives in reverse order of extraction, zips each temp dir into its file name (which
	 * moveUtilityJars may have rewritten), then deletes the dir; an IO error is logged and the
	 * loop continues.
	 */
	private void assembleArchive() {
		while (!_archiveInfo.empty()) {
			ArchiveInfo info = _archiveInfo.pop();
			try {
				Zipper zip = new Zipper(info.getTempDir(), info.getFileName());
				zip.zip();
				delete(new File(info.getTempDir()));
			} catch (IOException ioe) {
				WlsUiPlugin.log(ioe);
			}
		}
	}

	/**
	 * Depth-first: a matching archive is unzipped and its temp dir is scanned again, so nested
	 * archives are exploded too; archives matching no project stay packed.
	 */
	private void processFile(File file) throws IOException, RuntimeException, Exception {
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				processFile(new File(file, children[i]));
			}
		} else {
			String filePath = file.getCanonicalPath();
			if (filePath.endsWith(".war") || filePath.endsWith(".ear") || filePath.endsWith(".jar")) {
				String projectName = getAssociatedProject(filePath);
				if (projectName != null) {
					String tempDir = getTempDir();
					if (!_tempLocation.containsKey(projectName)) {
						_tempLocation.put(projectName, tempDir);
					}
					UnZipper unzip = new UnZipper(tempDir, filePath);
					unzip.unzip();
					_archiveInfo.push(new ArchiveInfo(tempDir, filePath));
					// now process the extracted archive
					processFile(new File(tempDir));
				}
			}
		}
	}

	/**
	 * Skips numbers whose directory already exists; if temp0 exists, for example, the next number
	 * is tried.
	 */
	private String getTempDir() {
		String dirName = _baseTempDir + _tempNum++ + "/";
		File dir = new File(dirName);
		while (dir.exists()) {
			dirName = _baseTempDir + _tempNum++ + "/";
			dir = new File(dirName);
		}
		dir.mkdir();
		return dirName;
	}

	private void delete(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				delete(child);
				child.delete();
			}
		}
		file.delete();
	}

	/**
	 * The top-level archive maps to the PROJECT_NAME property; any other archive maps by file name
	 * minus four characters, so "/x/MyWeb.war" becomes "MyWeb", which must equal a workspace
	 * project name exactly, otherwise null.
	 */
	private String getAssociatedProject(String archivePath) {
		if (archivePath.equals(_archiveDestPath)) {
			// TODO: is this the right choice for all projects?
			return (String) _model.getProperty(IJ2EEComponentExportDataModelProperties.PROJECT_NAME);
		}
		int idx = archivePath.lastIndexOf(File.separatorChar);
		if (idx != -1) {
			archivePath = archivePath.substring(idx + 1);
		}
		// remove the file extension
		archivePath = archivePath.substring(0, archivePath.length() - 4);

		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (archivePath.equals(project.getName())) {
				return project.getName();
			}
		}
		return null;
	}

	/**
	 * For an EAR, binary jar references are renamed from the EAR root into APP-INF/lib. Utility
	 * project jars, already exploded, are redirected so they are re-zipped into APP-INF/lib, and
	 * the packed copy at the root is deleted.
	 */
	private void moveUtilityJars() {
		// if this is an EAR, move the util jars from the root to APP-INF/lib/
		try {
			if (_model.isNestedModel("ExportDataModelProvider")) {
				IVirtualComponent earComponent = (IVirtualComponent) _model
						.getProperty(IJ2EEComponentExportDataModelProperties.COMPONENT);
				IProject earProject = earComponent.getProject();
				if (WlsEarFacet.isInstalled(earProject)) {
					// This runs inside explodeArchive while LOCK is held; Java monitors are
					// reentrant and _exploded is already true, so the call only reads the map.
					File earTempDir = new File(getTempLocationFor(earProject));
					File appInfLib = new File(earTempDir, "APP-INF/lib/");
					if (!appInfLib.exists()) {
						appInfLib.mkdirs();
					}
					for (IVirtualReference ref : earComponent.getReferences()) {
						IVirtualComponent refTarget = ref.getReferencedComponent();
						if (refTarget != null) {
							if (refTarget.isBinary() && refTarget.getDeployedName().toLowerCase().endsWith(".jar")) {
								String deployedName = refTarget.getDeployedName();
								int lastSlash = deployedName.lastIndexOf('/');
								// A binary jar whose deployed name has no '/' is left where it is.
								if (lastSlash != -1) {
									String jarName = deployedName.substring(lastSlash + 1);
									File oldArchive = new File(earTempDir, jarName);
									if (oldArchive.exists()) {
										File newArchive = new File(appInfLib, jarName);
										oldArchive.renameTo(newArchive);
									}
								}
							} else if (WtpProjectUtil.isUtilityProject(refTarget.getProject())) {
								IProject refTargetProject = refTarget.getProject();
								String location = getTempLocationFor(refTargetProject);
								if (location != null) {
									// For project "util", the jar's target becomes "<ear
									// temp>/APP-INF/lib/util.jar".
									String dest = appInfLib + "/" + refTargetProject.getName() + ".jar";
									for (ArchiveInfo info : _archiveInfo) {
										if (info.getTempDir().equals(location)) {
											// Writes the field directly because ArchiveInfo has no
											// setter.
											info._fileName = dest;
											break;
										}
									}
									File oldArchive = new File(getTempLocationFor(earProject)
											+ refTargetProject.getName() + ".jar");
									if (oldArchive.exists()) {
										oldArchive.delete();
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ce) {
			WlsUiPlugin.log(ce);
		}
	}

	/**
	 * Pairs an extraction directory with the archive path it is zipped back into.
	 */
	private static class ArchiveInfo {

		private String _tempDir;

		private String _fileName;

		public ArchiveInfo(String tempDir, String fileName) {
			_tempDir = tempDir;
			_fileName = fileName;
		}

		public String getTempDir() {
			return _tempDir;
		}

		public String getFileName() {
			return _fileName;
		}
	}

}
