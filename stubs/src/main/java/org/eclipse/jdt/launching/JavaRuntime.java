/*
 * Stand-in for the Eclipse IDE host (JDT org.eclipse.jdt.launching): the installed JREs, kept as
 * XML in the workspace preference org.eclipse.jdt.launching/PREF_VM_XML. The first start finds
 * the JRE that runs the workbench; it is the workspace default JRE.
 */
package org.eclipse.jdt.launching;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class JavaRuntime {

    /** The classpath container of the JRE; segments after it name a JRE type and JRE. */
    public static final String JRE_CONTAINER = "org.eclipse.jdt.launching.JRE_CONTAINER";

    private static final String PREF_VM_XML = "org.eclipse.jdt.launching.PREF_VM_XML";

    private static StandardType standard;

    private JavaRuntime() {
    }

    public static synchronized IVMInstallType[] getVMInstallTypes() {
        if (standard == null) {
            standard = new StandardType();
            final String xml = store().getString(PREF_VM_XML);
            if (xml.length() == 0) {
                final File home = new File(System.getProperty("java.home"));
                final IVMInstall vm = standard.createVMInstall(String.valueOf(System.currentTimeMillis()));
                vm.setName(home.getName());
                vm.setInstallLocation(home);
                saveVMConfiguration();
            } else {
                try {
                    final NodeList vms = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("vm");
                    for (int i = 0; i < vms.getLength(); i++) {
                        final Element el = (Element) vms.item(i);
                        final IVMInstall vm = standard.createVMInstall(el.getAttribute("id"));
                        vm.setName(el.getAttribute("name"));
                        vm.setInstallLocation(new File(el.getAttribute("path")));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read the installed JREs", e);
                }
            }
        }
        return new IVMInstallType[] {standard};
    }

    /**
     * @return The workspace default JRE: the first one installed.
     */
    public static IVMInstall getDefaultVMInstall() {
        final IVMInstall[] vms = getVMInstallTypes()[0].getVMInstalls();
        return vms.length == 0 ? null : vms[0];
    }

    /**
     * Stores the installed JREs in the workspace preferences.
     */
    public static synchronized void saveVMConfiguration() {
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement("vmSettings");
            doc.appendChild(root);
            final Element type = doc.createElement("vmType");
            type.setAttribute("id", standard.getId());
            root.appendChild(type);
            for (IVMInstall vm : standard.vms) {
                final Element el = doc.createElement("vm");
                el.setAttribute("id", vm.getId());
                el.setAttribute("name", vm.getName());
                el.setAttribute("path", vm.getInstallLocation().getPath());
                type.appendChild(el);
            }
            final StringWriter out = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            final ScopedPreferenceStore store = store();
            store.setValue(PREF_VM_XML, out.toString());
            store.save();
        } catch (IOException | javax.xml.parsers.ParserConfigurationException | javax.xml.transform.TransformerException e) {
            throw new IllegalStateException("Cannot save the installed JREs", e);
        }
    }

    private static ScopedPreferenceStore store() {
        return new ScopedPreferenceStore(new InstanceScope(), "org.eclipse.jdt.launching");
    }

    private static final class StandardType implements IVMInstallType {

        private final List<IVMInstall> vms = new ArrayList<IVMInstall>();

        public String getId() {
            return "org.eclipse.jdt.internal.debug.ui.launcher.StandardVMType";
        }

        public IVMInstall[] getVMInstalls() {
            return this.vms.toArray(new IVMInstall[this.vms.size()]);
        }

        public IVMInstall findVMInstall(final String id) {
            for (IVMInstall vm : this.vms) {
                if (vm.getId().equals(id)) {
                    return vm;
                }
            }
            return null;
        }

        public IVMInstall createVMInstall(final String id) {
            final VM vm = new VM(id);
            this.vms.add(vm);
            return vm;
        }

        public void disposeVMInstall(final String id) {
            this.vms.remove(findVMInstall(id));
        }
    }

    private static final class VM implements IVMInstall {

        private final String id;

        private String name;

        private File location;

        VM(final String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public void setName(final String theName) {
            this.name = theName;
        }

        public File getInstallLocation() {
            return this.location;
        }

        public void setInstallLocation(final File theLocation) {
            this.location = theLocation;
        }

        public IVMInstallType getVMInstallType() {
            return standard;
        }
    }

}
