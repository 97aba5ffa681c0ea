/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core.internal): what runtimes and
 * servers share: their attributes, kept as the XML attributes of one element each in the files
 * runtimes.xml and servers.xml of .metadata/.plugins/org.eclipse.wst.server.core.
 */
package org.eclipse.wst.server.core.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public abstract class Base {

    static final String PLUGIN_ID = "org.eclipse.wst.server.core";

    final Map<String, String> map;

    Base(final Map<String, String> attributes) {
        this.map = attributes;
    }

    public String getId() {
        return getAttribute("id", "");
    }

    public String getName() {
        return getAttribute("name", "");
    }

    public void setName(final String name) {
        setAttribute("name", name);
    }

    public String getAttribute(final String key, final String defaultValue) {
        final String value = this.map.get(key);
        return value == null ? defaultValue : value;
    }

    public boolean getAttribute(final String key, final boolean defaultValue) {
        final String value = this.map.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * Sets the attribute; null removes it.
     */
    public void setAttribute(final String key, final String value) {
        if (value == null) {
            this.map.remove(key);
        } else {
            this.map.put(key, value);
        }
    }

    public void setAttribute(final String key, final boolean value) {
        setAttribute(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        return getName();
    }

    static <T> T create(final IConfigurationElement element, final Class<T> type) {
        try {
            return type.cast(element.createExecutableExtension("class"));
        } catch (CoreException e) {
            throw new IllegalStateException(e.getStatus().getMessage(), e);
        }
    }

    static File file(final String name) {
        return new File(Platform.getMetadataLocation(), ".plugins/" + PLUGIN_ID + "/" + name);
    }

    /**
     * @return The attributes of each element of the file, or none when it does not exist.
     */
    static List<Map<String, String>> load(final File file) {
        final List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        if (file.isFile()) {
            try {
                final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getDocumentElement().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    if (nodes.item(i) instanceof Element) {
                        final Map<String, String> attributes = new LinkedHashMap<String, String>();
                        final NamedNodeMap xml = nodes.item(i).getAttributes();
                        for (int a = 0; a < xml.getLength(); a++) {
                            attributes.put(xml.item(a).getNodeName(), xml.item(a).getNodeValue());
                        }
                        result.add(attributes);
                    }
                }
            } catch (Exception e) {
                Platform.log(new Status(IStatus.ERROR, PLUGIN_ID, "Cannot read " + file, e));
            }
        }
        return result;
    }

    static void save(final File file, final String rootTag, final String tag, final List<? extends Base> items) throws CoreException {
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement(rootTag);
            doc.appendChild(root);
            for (Base item : items) {
                final Element el = doc.createElement(tag);
                for (Map.Entry<String, String> e : item.map.entrySet()) {
                    el.setAttribute(e.getKey(), e.getValue());
                }
                root.appendChild(el);
            }
            file.getParentFile().mkdirs();
            final Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Cannot write " + file, e));
        }
    }

}
