/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.runtime): the extension registry, read from
 * every plugin.xml on the class path.
 */
package org.eclipse.core.internal.registry;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each <code>plugin.xml</code> belongs to the plug-in that the <code>META-INF/MANIFEST.MF</code>
 * beside it names; the folder holding both is that plug-in's bundle.
 */
public final class ExtensionRegistry implements IExtensionRegistry {

    private final List<ConfigurationElement> extensions = new ArrayList<ConfigurationElement>();

    private final Map<String, URL> bundleRoots = new HashMap<String, URL>();

    public ExtensionRegistry() {
        try {
            final Enumeration<URL> urls = getClass().getClassLoader().getResources("plugin.xml");
            while (urls.hasMoreElements()) {
                final URL url = urls.nextElement();
                final String id = symbolicName(new URL(url, "META-INF/MANIFEST.MF"));
                this.bundleRoots.put(id, new URL(url, "."));
                try (InputStream in = url.openStream()) {
                    final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                    for (ConfigurationElement ext : new ConfigurationElement(root, id).getChildren("extension")) {
                        this.extensions.add(ext);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read plugin.xml", e);
        }
    }

    /**
     * @return The bundle's symbolic name from its manifest, without directives.
     */
    public static String symbolicName(final URL manifest) {
        try (InputStream in = manifest.openStream()) {
            final String name = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName");
            return name == null ? null : name.split(";")[0].trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return The bundle whose plugin.xml is on the class path, or null.
     */
    public Bundle getBundle(final String symbolicName) {
        final URL root = this.bundleRoots.get(symbolicName);
        if (root == null) {
            return null;
        }
        // Each call builds a new proxy whose equals is identity, so two calls for one name give
        // unequal bundles, whereas OSGi hands back the same Bundle object; any Bundle method but
        // the five below throws here.
        return (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Bundle.class},
            new InvocationHandler() {
                public Object invoke(final Object proxy, final Method method, final Object[] args) throws Exception {
                    switch (method.getName()) {
                    case "getSymbolicName":
                        return symbolicName;
                    case "getEntry":
                        final URL url = new URL(root, ((String) args[0]).replaceFirst("^/", ""));
                        try (InputStream in = url.openStream()) {
                            return url;
                        } catch (IOException e) {
                            return null;
                        }
                    case "hashCode":
                        return symbolicName.hashCode();
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return symbolicName;
                    default:
                        throw new UnsupportedOperationException(method.getName());
                    }
                }
            });
    }

    public IConfigurationElement[] getConfigurationElementsFor(final String extensionPointId) {
        final List<IConfigurationElement> result = new ArrayList<IConfigurationElement>();
        for (ConfigurationElement ext : this.extensions) {
            if (extensionPointId.equals(ext.getAttribute("point"))) {
                for (IConfigurationElement child : ext.getChildren()) {
                    result.add(child);
                }
            }
        }
        return result.toArray(new IConfigurationElement[result.size()]);
    }

    /**
     * Copied out of the DOM when read: a DOM is not safe to read from several threads.
     */
    private static final class ConfigurationElement implements IConfigurationElement {

        private final String name;

        private final Map<String, String> attributes = new HashMap<String, String>();

        private final List<ConfigurationElement> children = new ArrayList<ConfigurationElement>();

        private final String namespace;

        ConfigurationElement(final Element element, final String namespace) {
            this.name = element.getTagName();
            this.namespace = namespace;
            for (int i = 0; i < element.getAttributes().getLength(); i++) {
                final Node a = element.getAttributes().item(i);
                this.attributes.put(a.getNodeName(), a.getNodeValue());
            }
            for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    this.children.add(new ConfigurationElement((Element) n, namespace));
                }
            }
        }

        public String getName() {
            return this.name;
        }

        /**
         * Values come back exactly as written, while Eclipse replaces a value starting with % by
         * its translation from the plug-in's properties file.
         */
        public String getAttribute(final String attributeName) {
            return this.attributes.get(attributeName);
        }

        public IConfigurationElement[] getChildren() {
            return getChildren(null);
        }

        public ConfigurationElement[] getChildren(final String childName) {
            final List<ConfigurationElement> result = new ArrayList<ConfigurationElement>();
            for (ConfigurationElement child : this.children) {
                if (childName == null || childName.equals(child.name)) {
                    result.add(child);
                }
            }
            return result.toArray(new ConfigurationElement[result.size()]);
        }

        public String getNamespaceIdentifier() {
            return this.namespace;
        }

        public Object createExecutableExtension(final String propertyName) throws CoreException {
            final String className = getAttribute(propertyName);
            try {
                // The class comes from this stub's own class loader; Eclipse loads it through the
                // contributing bundle, accepts a class:data value and calls setInitializationData
                // on an IExecutableExtension, none of which happens here.
                return Class.forName(className, true, getClass().getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new CoreException(new Status(IStatus.ERROR, this.namespace, "Cannot create " + className, e));
            }
        }
    }

}
