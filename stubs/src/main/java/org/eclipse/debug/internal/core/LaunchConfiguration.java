/*
 * Stand-in for the Eclipse IDE host (org.eclipse.debug.core): a launch configuration kept in
 * Eclipse's XML form in .metadata/.plugins/org.eclipse.debug.core/.launches/<name>.launch:
 * <launchConfiguration type="id"> holding stringAttribute, booleanAttribute and mapAttribute
 * (mapEntry) elements with key and value. getWorkingCopy gives a copy, which doSave writes there.
 */
package org.eclipse.debug.internal.core;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class LaunchConfiguration implements ILaunchConfigurationWorkingCopy {

    private final String name;

    private final ILaunchConfigurationType type;

    /** The values by key: String, Boolean or Map of String to String. */
    private final Map<String, Object> attributes;

    LaunchConfiguration(final String name, final ILaunchConfigurationType type, final Map<String, Object> attributes) {
        this.name = name;
        this.type = type;
        this.attributes = attributes;
    }

    static File file(final String name) {
        return new File(Platform.getMetadataLocation(), ".plugins/org.eclipse.debug.core/.launches/" + name + ".launch");
    }

    static LaunchConfiguration read(final File file) throws CoreException {
        try {
            final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
            final NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i) instanceof Element) {
                    final Element el = (Element) nodes.item(i);
                    final String value = el.getAttribute("value");
                    if (el.getTagName().equals("mapAttribute")) {
                        final Map<String, String> map = new HashMap<String, String>();
                        final NodeList entries = el.getElementsByTagName("mapEntry");
                        for (int e = 0; e < entries.getLength(); e++) {
                            map.put(((Element) entries.item(e)).getAttribute("key"), ((Element) entries.item(e)).getAttribute("value"));
                        }
                        attributes.put(el.getAttribute("key"), map);
                    } else {
                        attributes.put(el.getAttribute("key"), el.getTagName().equals("booleanAttribute") ? (Object) Boolean.valueOf(value) : value);
                    }
                }
            }
            return new LaunchConfiguration(file.getName().replaceFirst("\\.launch$", ""),
                DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(root.getAttribute("type")), attributes);
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.debug.core", "Cannot read " + file, e));
        }
    }

    public String getName() {
        return this.name;
    }

    public ILaunchConfigurationType getType() {
        return this.type;
    }

    public boolean getAttribute(final String key, final boolean defaultValue) {
        final Object value = this.attributes.get(key);
        // A stored value of another type gives the default here; the real configuration throws
        // CoreException when the attribute is not a boolean.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getAttribute(final String key, final String defaultValue) {
        final Object value = this.attributes.get(key);
        // As above, a value that is not a string gives the default here, where the real
        // configuration throws CoreException.
        return value instanceof String ? (String) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getAttribute(final String key, final Map<String, String> defaultValue) {
        final Object value = this.attributes.get(key);
        return value instanceof Map ? new HashMap<String, String>((Map<String, String>) value) : defaultValue;
    }

    public ILaunchConfigurationWorkingCopy getWorkingCopy() {
        return new LaunchConfiguration(this.name, this.type, new LinkedHashMap<String, Object>(this.attributes));
    }

    public void launch(final String mode, final IProgressMonitor monitor) throws CoreException {
        // Only calls the delegate; the real method creates, registers and returns an ILaunch,
        // which it hands to the delegate.
        this.type.getDelegate(mode).launch(this, mode, monitor);
    }

    private void set(final String key, final Object value) {
        if (value == null) {
            this.attributes.remove(key);
        } else {
            this.attributes.put(key, value);
        }
    }

    public void setAttribute(final String key, final boolean value) {
        set(key, value);
    }

    public void setAttribute(final String key, final String value) {
        set(key, value);
    }

    public void setAttribute(final String key, final Map<String, String> value) {
        set(key, value == null ? null : new HashMap<String, String>(value));
    }

    /**
     * @return A copy of the saved configuration.
     */
    @SuppressWarnings("unchecked")
    public ILaunchConfiguration doSave() throws CoreException {
        final File file = file(getName());
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement("launchConfiguration");
            root.setAttribute("type", getType().getIdentifier());
            doc.appendChild(root);
            for (Map.Entry<String, Object> a : this.attributes.entrySet()) {
                final Object value = a.getValue();
                final Element el = doc.createElement(value instanceof Map ? "mapAttribute"
                    : value instanceof Boolean ? "booleanAttribute" : "stringAttribute");
                el.setAttribute("key", a.getKey());
                if (value instanceof Map) {
                    for (Map.Entry<String, String> e : ((Map<String, String>) value).entrySet()) {
                        final Element entry = doc.createElement("mapEntry");
                        entry.setAttribute("key", e.getKey());
                        entry.setAttribute("value", e.getValue());
                        el.appendChild(entry);
                    }
                } else {
                    el.setAttribute("value", String.valueOf(value));
                }
                root.appendChild(el);
            }
            file.getParentFile().mkdirs();
            final Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.debug.core", "Cannot write " + file, e));
        }
        // The result is again an editable copy, since this one class serves as both configuration
        // and working copy; the real doSave returns a plain saved configuration.
        return getWorkingCopy();
    }

}
