/*
 * Describes one shared library archive. The constructor opens it once to read its manifest and
 * detect an EJB descriptor. It then settles the name and versions, records which of them the
 * manifest fixes and copies the attachment maps. getClasspathEntries opens the archive again and
 * extracts nested class folders and jars into a temp subfolder keyed by the archive's path and
 * timestamp. It pairs each result with its source and javadoc attachments by relative path.
 */
package com.bea.workshop.wls.core.j2eelib;

import com.bea.workshop.common.util.XmlParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A shared J2EE library module: an EAR, WAR, EJB or JAR archive whose name and versions come
 * from its manifest (<code>Extension-Name</code>, <code>Specification-Version</code>,
 * <code>Implementation-Version</code>). A value the manifest gives cannot be overridden; a value it
 * lacks may be given, and the name then defaults to the file name without its extension.
 */
public final class LibraryModule {

    /**
     * The kinds of archive. <code>toString()</code> gives the lower-case suffix, such as "war".
     */
    public enum Type {
        EAR, EJB, JAR, WAR;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * The prefixes end in a slash so startsWith and the parent-directory test in
     * getClasspathEntries match whole path segments.
     */
    private static final String APP_INF_CLASSES = "APP-INF/classes/"; //$NON-NLS-1$
    private static final String APP_INF_LIB = "APP-INF/lib/"; //$NON-NLS-1$
    private static final String WEB_INF_CLASSES = "WEB-INF/classes/"; //$NON-NLS-1$
    private static final String WEB_INF_LIB = "WEB-INF/lib/"; //$NON-NLS-1$
    private static final String APPLICATION_XML = "META-INF/application.xml"; //$NON-NLS-1$
    private static final String EJB_JAR_XML = "META-INF/ejb-jar.xml"; //$NON-NLS-1$

    /**
     * Always absolute, so equality and the temp folder key do not depend on the working directory.
     */
    private final File location;
    private final File tempDir;
    private final Type type;
    private final String name;
    private final Version specVersion;
    private final Version implVersion;
    /**
     * True only when the manifest has no usable value for that field; a blank manifest value
     * counts as missing.
     */
    private final boolean nameModifiable;
    private final boolean specVersionModifiable;
    private final boolean implVersionModifiable;
    /**
     * Unmodifiable copies, never null; keys are relative paths as in ClasspathEntry.
     */
    private final Map<String, File> sourceLocations;
    private final Map<String, URL> javadocLocations;

    /**
     * Reads the archive's type and manifest.
     *
     * @param location The archive.
     * @param name The name, or null to take it from the archive.
     * @param specVersion The specification version, or null to take it from the archive.
     * @param implVersion The implementation version, or null to take it from the archive.
     * @param sourceLocations Source attachments by the entries' relative paths, or null.
     * @param javadocLocations Javadoc locations by the entries' relative paths, or null.
     * @param tempDir Where nested jars and class folders are extracted.
     * @throws IOException When the file is not a readable EAR, WAR or JAR with a manifest.
     */
    public LibraryModule(final File location, final String name, final Version specVersion,
                         final Version implVersion, final Map<String, File> sourceLocations,
                         final Map<String, URL> javadocLocations, final File tempDir) throws IOException {
        this.location = location.getAbsoluteFile();
        this.tempDir = tempDir;
        final Manifest manifest;
        final boolean ejb;
        // The jar is closed before anything else runs; a file that is not a zip archive fails here
        // with an IOException.
        try (JarFile jar = new JarFile(this.location)) {
            manifest = jar.getManifest();
            // Any archive containing META-INF/ejb-jar.xml sets the flag, but only a .jar file
            // becomes EJB; an EAR or WAR ignores it.
            ejb = jar.getEntry(EJB_JAR_XML) != null;
        }
        if (manifest == null) {
            throw new IOException("No manifest in " + this.location); //$NON-NLS-1$
        }
        // The type check runs before the name fallback, so the file name is known to end in .ear,
        // .war or .jar and the lastIndexOf('.') below always finds a dot.
        this.type = typeOf(this.location.getName(), ejb);
        final Attributes attrs = manifest.getMainAttributes();
        final String mfName = attribute(attrs, Attributes.Name.EXTENSION_NAME);
        final String mfSpec = attribute(attrs, Attributes.Name.SPECIFICATION_VERSION);
        final String mfImpl = attribute(attrs, Attributes.Name.IMPLEMENTATION_VERSION);
        this.nameModifiable = mfName == null;
        this.specVersionModifiable = mfSpec == null;
        this.implVersionModifiable = mfImpl == null;
        // Precedence is manifest, then the caller's name, then the file name; e.g. mylib.war with
        // no Extension-Name and a null name gives mylib.
        if (mfName != null) {
            this.name = mfName;
        } else if (name != null) {
            this.name = name;
        } else {
            this.name = this.location.getName().substring(0, this.location.getName().lastIndexOf('.'));
        }
        // A manifest version always wins over a passed one; when neither exists the version stays
        // null.
        this.specVersion = mfSpec != null ? new Version(mfSpec) : specVersion;
        this.implVersion = mfImpl != null ? new Version(mfImpl) : implVersion;
        // The maps are copied so later changes to the caller's maps do not affect this module.
        this.sourceLocations = Collections.unmodifiableMap(sourceLocations == null
            ? new HashMap<String, File>() : new HashMap<String, File>(sourceLocations));
        this.javadocLocations = Collections.unmodifiableMap(javadocLocations == null
            ? new HashMap<String, URL>() : new HashMap<String, URL>(javadocLocations));
    }

    private static Type typeOf(final String fileName, final boolean ejb) throws IOException {
        final String lower = fileName.toLowerCase(Locale.ENGLISH);
        if (lower.endsWith(".ear")) { //$NON-NLS-1$
            return Type.EAR;
        } else if (lower.endsWith(".war")) { //$NON-NLS-1$
            return Type.WAR;
        } else if (lower.endsWith(".jar")) { //$NON-NLS-1$
            return ejb ? Type.EJB : Type.JAR;
        }
        throw new IOException("Not an EAR, WAR or JAR: " + fileName); //$NON-NLS-1$
    }

    private static String attribute(final Attributes attrs, final Attributes.Name key) {
        final String value = attrs.getValue(key);
        // Gives the trimmed value, or null for a missing or whitespace-only attribute.
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }

    public File getLocation() {
        return this.location;
    }

    /**
     * @return The name; never null.
     */
    public String getName() {
        return this.name;
    }

    public Version getSpecificationVersion() {
        return this.specVersion;
    }

    public Version getImplementationVersion() {
        return this.implVersion;
    }

    public boolean isNameModifiable() {
        return this.nameModifiable;
    }

    public boolean isSpecificationVersionModifiable() {
        return this.specVersionModifiable;
    }

    public boolean isImplementationVersionModifiable() {
        return this.implVersionModifiable;
    }

    public Type getType() {
        return this.type;
    }

    /**
     * @param copy True for a copy the caller may change, false for an unmodifiable view.
     * @return The source attachments by relative path.
     */
    public Map<String, File> getSourceLocations(final boolean copy) {
        return copy ? new HashMap<String, File>(this.sourceLocations) : this.sourceLocations;
    }

    /**
     * @param copy True for a copy the caller may change, false for an unmodifiable view.
     * @return The javadoc locations by relative path.
     */
    public Map<String, URL> getJavadocLocations(final boolean copy) {
        return copy ? new HashMap<String, URL>(this.javadocLocations) : this.javadocLocations;
    }

    /**
     * Lists what the module puts on the classpath: a JAR or EJB archive itself; a WAR's
     * <code>WEB-INF/classes</code> and <code>WEB-INF/lib</code> jars; an EAR's <code>APP-INF</code>
     * classes and jars, the jars of its library directory and its EJB modules (as its
     * <code>META-INF/application.xml</code> names them). Nested entries are extracted to the temp
     * directory.
     *
     * @throws XmlParseException When the EAR's application.xml is malformed.
     * @throws IOException When the archive cannot be read.
     */
    public List<ClasspathEntry> getClasspathEntries() throws XmlParseException, IOException {
        final List<ClasspathEntry> result = new ArrayList<ClasspathEntry>();
        // A JAR or EJB module is one entry, its own file, keyed by its bare file name; nothing is
        // extracted.
        if (this.type == Type.JAR || this.type == Type.EJB) {
            result.add(entry(this.location, this.location.getName()));
            return result;
        }
        // The subfolder name is the hex hash of path@lastModified, e.g. of /libs/a.war@1000; an
        // archive with a new timestamp gets a new folder, while an unchanged one reuses earlier
        // extractions.
        final File dir = new File(this.tempDir, Integer.toHexString(
            (this.location.getPath() + '@' + this.location.lastModified()).hashCode()));
        try (JarFile jar = new JarFile(this.location)) {
            // Linked sets keep a stable order of class folders and jar locations; for an EAR,
            // application.xml adds its library directory and EJB module names.
            final Set<String> folders = new LinkedHashSet<String>();
            final Set<String> jars = new LinkedHashSet<String>();
            if (this.type == Type.WAR) {
                folders.add(WEB_INF_CLASSES);
                jars.add(WEB_INF_LIB);
            } else {
                folders.add(APP_INF_CLASSES);
                jars.add(APP_INF_LIB);
                readApplicationXml(jar, jars);
            }
            // The first pass copies every entry under a class folder so the folder exists on disk
            // before it is listed.
            for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
                final JarEntry e = en.nextElement();
                for (String folder : folders) {
                    if (e.getName().startsWith(folder)) {
                        extract(jar, e, dir);
                    }
                }
            }
            // A class folder is listed only if the archive had entries under it; its relative path
            // drops the trailing slash, e.g. WEB-INF/classes.
            for (String folder : folders) {
                if (new File(dir, folder).isDirectory()) {
                    final String rel = folder.substring(0, folder.length() - 1);
                    result.add(entry(new File(dir, rel), rel));
                }
            }
            for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
                final JarEntry e = en.nextElement();
                // parent is the entry's directory with its slash, e.g. lib/ for lib/x.jar, or
                // empty for a top-level entry.
                final String parent = e.getName().substring(0, e.getName().lastIndexOf('/') + 1);
                // A jar qualifies when it sits directly in a listed directory or its full name is
                // listed, as EJB modules are; e.g. WEB-INF/lib/x.jar matches WEB-INF/lib/, but
                // WEB-INF/lib/sub/y.jar does not.
                if (!e.isDirectory() && e.getName().toLowerCase(Locale.ENGLISH).endsWith(".jar") //$NON-NLS-1$
                    && (jars.contains(parent) || jars.contains(e.getName()))) {
                    extract(jar, e, dir);
                    result.add(entry(new File(dir, e.getName()), e.getName()));
                }
            }
        }
        return result;
    }

    /**
     * Adds the library directory (default <code>lib/</code>) and the EJB modules that the EAR's
     * application.xml names.
     */
    private static void readApplicationXml(final JarFile jar, final Set<String> jars)
        throws XmlParseException, IOException {
        // Without application.xml the default lib/ directory still applies.
        final JarEntry xml = jar.getJarEntry(APPLICATION_XML);
        String libdir = "lib"; //$NON-NLS-1$
        if (xml != null) {
            final Document doc;
            try (InputStream in = jar.getInputStream(xml)) {
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
                final DocumentBuilder builder = factory.newDocumentBuilder();
                builder.setErrorHandler(new DefaultHandler()); // reports by exception alone
                doc = builder.parse(in);
            } catch (SAXException e) {
                throw new XmlParseException(APPLICATION_XML + ": " + e.getMessage(), e); //$NON-NLS-1$
            } catch (ParserConfigurationException e) {
                // This comes from the parser setup, not from the file, so it is not reported as a
                // parse error.
                throw new IllegalStateException(e);
            }
            // Elements are matched by tag name; only the first library-directory is used, and an
            // empty one leaves libdir empty so no library directory is added.
            final NodeList dirs = doc.getElementsByTagName("library-directory"); //$NON-NLS-1$
            if (dirs.getLength() > 0) {
                libdir = dirs.item(0).getTextContent().trim();
            }
            // Each ejb element's trimmed text is added as an exact entry name.
            final NodeList ejbs = doc.getElementsByTagName("ejb"); //$NON-NLS-1$
            for (int i = 0; i < ejbs.getLength(); i++) {
                jars.add(ejbs.item(i).getTextContent().trim());
            }
        }
        if (libdir.length() > 0) {
            // A trailing slash is ensured so the value matches the parent computed in
            // getClasspathEntries; e.g. lib becomes lib/.
            jars.add(libdir.endsWith("/") ? libdir : libdir + '/'); //$NON-NLS-1$
        }
    }

    private static void extract(final JarFile jar, final JarEntry e, final File dir) throws IOException {
        final File target = new File(dir, e.getName());
        // Entry names that normalise to a path outside the extraction folder, e.g. ../x.jar, are
        // refused with an IOException.
        if (!target.toPath().normalize().startsWith(dir.toPath().normalize())) {
            throw new IOException("Entry outside the archive: " + e.getName()); //$NON-NLS-1$
        }
        if (e.isDirectory()) {
            target.mkdirs();
        } else if (!target.isFile()) {
            target.getParentFile().mkdirs();
            try (InputStream in = jar.getInputStream(e)) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Attachments are looked up by exactly the relative path given, so map keys must use the same
     * form.
     */
    private ClasspathEntry entry(final File file, final String relativePath) {
        return new ClasspathEntry(file, relativePath, this.sourceLocations.get(relativePath),
            this.javadocLocations.get(relativePath));
    }

    /**
     * Modules are equal when they have the same location, name, versions and attachments.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof LibraryModule)) {
            return false;
        }
        final LibraryModule other = (LibraryModule) obj;
        return this.location.equals(other.location) && this.name.equals(other.name)
            && equal(this.specVersion, other.specVersion) && equal(this.implVersion, other.implVersion)
            && this.sourceLocations.equals(other.sourceLocations)
            && externalForms(this.javadocLocations).equals(externalForms(other.javadocLocations));
    }

    private static boolean equal(final Object x, final Object y) {
        return x == null ? y == null : x.equals(y);
    }

    /**
     * URLs are compared by their text: URL.equals may look up host names.
     */
    private static Map<String, String> externalForms(final Map<String, URL> urls) {
        final Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, URL> e : urls.entrySet()) {
            result.put(e.getKey(), e.getValue().toExternalForm());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses only location and name, both part of equals, so equal modules always hash alike.
        return this.location.hashCode() * 31 + this.name.hashCode();
    }

}
