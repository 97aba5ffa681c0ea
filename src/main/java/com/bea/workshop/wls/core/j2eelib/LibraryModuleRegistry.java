/*
 * Keeps the workspace's list of library modules in memory and mirrors it to an XML file. The
 * constructor loads the file once. add, remove and swap then change the list under the list's own
 * lock, rewrite the whole file through save while still holding that lock, and tell the listeners
 * only after leaving it. isConflicting is the one rule check, run by add and swap before any
 * change, so a rejected change leaves both the list and the file untouched.
 */
package com.bea.workshop.wls.core.j2eelib;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The workspace's shared library modules. The list is kept in an XML file and written on every
 * change. No two modules share a name, specification version and implementation version.
 * Listeners are told of changes on the changing thread, after the registry's lock is released.
 */
public final class LibraryModuleRegistry {

    /**
     * Told when modules are added, removed or swapped.
     */
    public interface IListener {
        /**
         * Called with no arguments after every change; a listener reads list() to see the new
         * state.
         */
        void registryChanged();
    }

    /**
     * Element and attribute names of the registry file, shared by save and the constructor;
     * changing one leaves values in existing files unread.
     */
    private static final String MODULE = "library-module"; //$NON-NLS-1$
    private static final String LOCATION = "location"; //$NON-NLS-1$
    private static final String NAME = "name"; //$NON-NLS-1$
    private static final String SPEC = "specification-version"; //$NON-NLS-1$
    private static final String IMPL = "implementation-version"; //$NON-NLS-1$
    private static final String SOURCE = "source"; //$NON-NLS-1$
    private static final String JAVADOC = "javadoc"; //$NON-NLS-1$
    private static final String PATH = "path"; //$NON-NLS-1$

    private final File file;

    /**
     * Guarded by synchronizing on itself; every read and write of the list, including save's
     * iteration, happens under that lock.
     */
    private final List<LibraryModule> modules = new ArrayList<LibraryModule>();

    /**
     * Copy-on-write, so firing iterates a snapshot, and a listener may add or remove listeners
     * while being told.
     */
    private final List<IListener> listeners = new CopyOnWriteArrayList<IListener>();

    /**
     * Reads the registry from its file, leaving out modules whose archive can no longer be read.
     *
     * @param file The registry file.
     * @param tempDir Where the modules extract their nested entries.
     */
    LibraryModuleRegistry(final File file, final File tempDir) {
        this.file = file;
        // A missing file means an empty registry; nothing is written until the first change.
        if (!file.isFile()) {
            return;
        }
        try {
            final NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getElementsByTagName(MODULE);
            for (int i = 0; i < list.getLength(); i++) {
                final Element el = (Element) list.item(i);
                final Map<String, File> sources = new HashMap<String, File>();
                final NodeList srcs = el.getElementsByTagName(SOURCE);
                for (int j = 0; j < srcs.getLength(); j++) {
                    final Element src = (Element) srcs.item(j);
                    sources.put(src.getAttribute(PATH), new File(src.getAttribute(LOCATION)));
                }
                final Map<String, URL> javadocs = new HashMap<String, URL>();
                final NodeList docs = el.getElementsByTagName(JAVADOC);
                for (int j = 0; j < docs.getLength(); j++) {
                    final Element doc = (Element) docs.item(j);
                    // A malformed URL throws here, outside the inner try, so the outer catch ends
                    // the whole read; modules added before it stay.
                    javadocs.put(doc.getAttribute(PATH), new URL(doc.getAttribute(LOCATION)));
                }
                try {
                    // A missing version attribute reads as empty text, which version turns into
                    // null; only an IOException from LibraryModule skips just this one module.
                    this.modules.add(new LibraryModule(new File(el.getAttribute(LOCATION)), el.getAttribute(NAME),
                        version(el.getAttribute(SPEC)), version(el.getAttribute(IMPL)), sources, javadocs, tempDir));
                } catch (IOException e) {
                    log("Library module left out of the registry: " + el.getAttribute(LOCATION), e); //$NON-NLS-1$
                }
            }
        } catch (Exception e) {
            // Any other failure, such as an unparsable file, is logged, and the registry starts
            // with the modules read so far, or none.
            log("Cannot read the library module registry " + file, e); //$NON-NLS-1$
        }
    }

    private static Version version(final String text) {
        return text.length() == 0 ? null : new Version(text);
    }

    /**
     * @return The registered modules, in the order they were added.
     */
    public LibraryModule[] list() {
        synchronized (this.modules) {
            // Returns a copy, so callers may keep or iterate it while other threads change the
            // registry.
            return this.modules.toArray(new LibraryModule[this.modules.size()]);
        }
    }

    /**
     * @throws IllegalArgumentException When the module conflicts with a registered one.
     */
    public void add(final LibraryModule module) {
        synchronized (this.modules) {
            // Throws before the list changes, so a conflicting module is neither added nor
            // written.
            checkConflict(module, null);
            this.modules.add(module);
            // Save errors are logged, not thrown: the module stays registered in memory even when
            // the file could not be written.
            save();
        }
        fireRegistryChanged();
    }

    public void remove(final LibraryModule module) {
        final boolean removed;
        synchronized (this.modules) {
            // Removal goes by LibraryModule.equals; when nothing matched, the file is not
            // rewritten and listeners are not told.
            removed = this.modules.remove(module);
            if (removed) {
                save();
            }
        }
        if (removed) {
            fireRegistryChanged();
        }
    }

    /**
     * Replaces a module by another at its place in the list; adds it if the old one is gone.
     *
     * @throws IllegalArgumentException When the new module conflicts with a module other than the
     *             old one.
     */
    public void swap(final LibraryModule oldLib, final LibraryModule newLib) {
        synchronized (this.modules) {
            // The old module is excluded from the check, so a swap that keeps the same name and
            // versions is allowed.
            checkConflict(newLib, oldLib);
            final int index = this.modules.indexOf(oldLib);
            // When the old module is already gone, the new one is appended to the end rather than
            // dropped.
            if (index < 0) {
                this.modules.add(newLib);
            } else {
                this.modules.set(index, newLib);
            }
            save();
        }
        fireRegistryChanged();
    }

    /**
     * @param candidate The module to add.
     * @param original The module that the candidate replaces, or null.
     * @return True when a registered module other than the original has the candidate's name,
     *         specification version and implementation version.
     */
    public boolean isConflicting(final LibraryModule candidate, final LibraryModule original) {
        // Takes the lock itself; add and swap call it while already holding the same lock, which
        // Java's reentrant monitors allow.
        synchronized (this.modules) {
            for (LibraryModule m : this.modules) {
                // Example: with "lib" 1.0 and no impl version registered, a candidate "lib" 1.0
                // with no impl version conflicts, while "lib" 1.0/2.0 does not; passing the
                // registered module as original clears the first case.
                if (!m.equals(original) && m.getName().equals(candidate.getName())
                    && same(m.getSpecificationVersion(), candidate.getSpecificationVersion())
                    && same(m.getImplementationVersion(), candidate.getImplementationVersion())) {
                    return true;
                }
            }
            return false;
        }
    }

    private void checkConflict(final LibraryModule candidate, final LibraryModule original) {
        if (isConflicting(candidate, original)) {
            throw new IllegalArgumentException("A library module of that name and versions is registered: " //$NON-NLS-1$
                + candidate.getName());
        }
    }

    private static boolean same(final Version x, final Version y) {
        // Null-safe equality by Version text: two nulls match, but null and a version do not.
        return x == null ? y == null : x.equals(y);
    }

    public void addListener(final IListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final IListener listener) {
        this.listeners.remove(listener);
    }

    private void fireRegistryChanged() {
        // Runs on the caller's thread; a listener that throws stops the later ones, and the
        // exception propagates out of add, remove or swap after the change is saved.
        for (IListener l : this.listeners) {
            l.registryChanged();
        }
    }

    /**
     * Writes the list; called with the lock held, so writes come in the order of the changes.
     */
    private void save() {
        try {
            // Builds the whole document from the current list each time instead of editing the
            // file, so the file matches memory as of this write.
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = (Element) doc.appendChild(doc.createElement("library-modules")); //$NON-NLS-1$
            for (LibraryModule m : this.modules) {
                final Element el = (Element) root.appendChild(doc.createElement(MODULE));
                el.setAttribute(LOCATION, m.getLocation().getPath());
                el.setAttribute(NAME, m.getName());
                if (m.getSpecificationVersion() != null) {
                    el.setAttribute(SPEC, m.getSpecificationVersion().toString());
                }
                if (m.getImplementationVersion() != null) {
                    el.setAttribute(IMPL, m.getImplementationVersion().toString());
                }
                for (Map.Entry<String, File> e : m.getSourceLocations(false).entrySet()) {
                    final Element src = (Element) el.appendChild(doc.createElement(SOURCE));
                    src.setAttribute(PATH, e.getKey());
                    src.setAttribute(LOCATION, e.getValue().getPath());
                }
                for (Map.Entry<String, URL> e : m.getJavadocLocations(false).entrySet()) {
                    final Element jd = (Element) el.appendChild(doc.createElement(JAVADOC));
                    jd.setAttribute(PATH, e.getKey());
                    jd.setAttribute(LOCATION, e.getValue().toExternalForm());
                }
            }
            // Creates the state folder on first save; the result is not checked, so a failure
            // surfaces as the transform's exception.
            this.file.getParentFile().mkdirs();
            final Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            t.transform(new DOMSource(doc), new StreamResult(this.file));
        } catch (Exception e) {
            log("Cannot write the library module registry " + this.file, e); //$NON-NLS-1$
        }
    }

    private static void log(final String message, final Exception e) {
        // Errors go to the platform log under the core plug-in id rather than to the caller.
        Platform.log(new Status(IStatus.ERROR, LibraryModulesSvc.PLUGIN_ID, message, e));
    }

}
