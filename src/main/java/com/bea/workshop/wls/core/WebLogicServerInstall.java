/*
 * Reads facts about a WebLogic Server installation straight from files under its home directory.
 * Most methods read the disk again on every call and turn missing or unreadable files into null or
 * an empty list rather than an error. Only the list of library locations is cached; it is built
 * once per instance under the instance lock.
 */
package com.bea.workshop.wls.core;

import com.bea.workshop.wls.core.server.CorePlugin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The model of a WebLogic Server installation directory (WL home): its version
 * (<code>version.txt</code>), its patch profiles (the folders of <code>patch-profiles</code>), the
 * JDK it uses (<code>JAVA_HOME</code> of <code>common/bin/commEnv.sh</code>), its tools in
 * <code>common/bin</code> and the domains its configuration tool created
 * (<code>domain-registry.xml</code>), and the locations of its system libraries: the server
 * libraries <code>server/lib</code> (the default) and, when the installation has them, the shared
 * modules beside the WL home (<code>../modules</code>).
 */
public final class WebLogicServerInstall {

    private final File home;

    /** The locations of the system libraries, made on first use. */
    private List<SystemLibrariesLocation> locations;

    /**
     * @param wlHome The WL home directory.
     */
    public WebLogicServerInstall(final File wlHome) {
        this.home = wlHome;
    }

    public File getLocation() {
        return this.home;
    }

    /**
     * @return Whether the directory has a version and the server library.
     */
    public boolean isValid() {
        // getVersion gives null both for a missing version.txt and for a blank one, so either
        // makes the directory invalid.
        return getVersion() != null && new File(this.home, "server/lib/weblogic.jar").isFile(); //$NON-NLS-1$
    }

    /**
     * @return The locations of the system libraries, the default first.
     */
    public synchronized List<SystemLibrariesLocation> getSystemLibrariesLocations() {
        // Built once and then reused, so a modules directory created after the first call is not
        // picked up by this instance.
        if (this.locations == null) {
            this.locations = new ArrayList<SystemLibrariesLocation>();
            this.locations.add(new SystemLibrariesLocation(new File(this.home, "server/lib"), //$NON-NLS-1$
                "WL_SERVER_LIB", "WebLogic Server libraries")); //$NON-NLS-1$ //$NON-NLS-2$
            // The home is made absolute first because a relative home such as wlserver has no
            // parent. For /bea/wlserver_10.0 the modules directory looked for is /bea/modules.
            final File modules = new File(this.home.getAbsoluteFile().getParentFile(), "modules"); //$NON-NLS-1$
            if (modules.isDirectory()) {
                this.locations.add(new SystemLibrariesLocation(modules, "BEA_MODULES", "Shared modules")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        // Callers get a read-only view of the cached list, so they cannot add or remove locations.
        return Collections.unmodifiableList(this.locations);
    }

    /**
     * @return The server libraries' location, the same on every call.
     */
    public SystemLibrariesLocation getDefaultSystemLibrariesLocation() {
        // The server libraries are always added first, so index 0 always exists.
        return getSystemLibrariesLocations().get(0);
    }

    /**
     * @return The location of the path variable, or null when none has it.
     */
    public SystemLibrariesLocation getSystemLibrariesLocation(final String pathVariable) {
        for (SystemLibrariesLocation location : getSystemLibrariesLocations()) {
            // Compared from the location's side, so a null argument matches no location and gives
            // null.
            if (location.getPathVariable().equals(pathVariable)) {
                return location;
            }
        }
        return null;
    }

    /**
     * @return The full version, e.g. "10.0.0.0", or null when the directory has none.
     */
    public String getVersion() {
        try {
            final String version = read("version.txt").trim(); //$NON-NLS-1$
            return version.length() == 0 ? null : version;
        } catch (IOException e) {
            // A version.txt that cannot be read is treated the same as a missing one.
            return null;
        }
    }

    private String read(final String path) throws IOException {
        // The whole file is read and decoded as UTF-8; a missing file surfaces as IOException.
        return new String(Files.readAllBytes(new File(this.home, path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * @return The names of the patch profiles, sorted, in a new list.
     */
    public List<String> getPatchProfiles() {
        final List<String> profiles = new ArrayList<String>();
        // listFiles gives null when patch-profiles is missing or not a directory, which leaves the
        // list empty.
        final File[] dirs = new File(this.home, "patch-profiles").listFiles(); //$NON-NLS-1$
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    profiles.add(dir.getName());
                }
            }
        }
        // Directory listings come in no fixed order, so the names are sorted for a stable result.
        Collections.sort(profiles);
        return profiles;
    }

    /**
     * @return The JDK directory the installation's scripts use, or null.
     */
    public String getDefaultJavaHome() {
        try {
            // Lines are split on line feeds only; a carriage return left at the end of a line is
            // removed by the later trim.
            for (String line : read("common/bin/commEnv.sh").split("\n")) { //$NON-NLS-1$ //$NON-NLS-2$
                // Only a line that begins exactly with JAVA_HOME= counts, so indented or exported
                // assignments are skipped, and the first match wins.
                if (line.startsWith("JAVA_HOME=")) { //$NON-NLS-1$
                    // All double quotes are removed and the rest is trimmed, so
                    // JAVA_HOME="/bea/jdk150" gives /bea/jdk150.
                    return line.substring("JAVA_HOME=".length()).replace("\"", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }
        } catch (IOException e) {
            // no default JDK
        }
        return null;
    }

    /**
     * @param name The tool's name, e.g. "config".
     * @return The tool's script for this platform.
     */
    public File getTool(final String name) {
        // For config with a script extension of sh, the result is common/bin/config.sh under the
        // home; the file's existence is not checked.
        return new File(this.home, "common/bin/" + name + "." + CorePlugin.getScriptExtension()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return The domains of the registry that still hold <code>config/config.xml</code>, in their
     *         order; none when it cannot be read.
     */
    public List<File> getRegisteredDomains() {
        final List<File> domains = new ArrayList<File>();
        final File registry = new File(this.home, "domain-registry.xml"); //$NON-NLS-1$
        if (registry.isFile()) {
            try {
                final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(registry)
                    .getElementsByTagName("domain"); //$NON-NLS-1$
                for (int i = 0; i < nodes.getLength(); i++) {
                    // Each domain element's location attribute is taken as the domain directory.
                    final File domain = new File(((Element) nodes.item(i)).getAttribute("location")); //$NON-NLS-1$
                    // Registry entries whose domain has since been deleted, or lacks
                    // config/config.xml, are skipped.
                    if (new File(domain, "config/config.xml").isFile()) { //$NON-NLS-1$
                        domains.add(domain);
                    }
                }
            } catch (Exception e) {
                // Parsing happens before the loop, so a registry that cannot be parsed gives an
                // empty list.
                CorePlugin.log(CorePlugin.createErrorStatus(e.toString()));
            }
        }
        return domains;
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0.
     *
     * @param parts How many leading parts to compare.
     * @return Less than, equal to or greater than 0 as v1 is older, the same or newer.
     */
    public static int compareVersions(final String v1, final String v2, final int parts) {
        final String[] a = v1.split("\\."); //$NON-NLS-1$
        final String[] b = v2.split("\\."); //$NON-NLS-1$
        // The loop stops after parts positions or once both versions run out.
        // compareVersions("10.0.1", "10.0", 2) compares 10 with 10 and 0 with 0 and gives 0; with
        // parts 3 it then compares 1 with 0 and gives a positive value.
        for (int i = 0; i < parts && (i < a.length || i < b.length); i++) {
            final int diff = Integer.compare(number(a, i), number(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(final String[] parts, final int i) {
        try {
            // A missing position counts as 0, as does a part that is not a number, such as a
            // suffix like 0-beta, which cannot be parsed.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
