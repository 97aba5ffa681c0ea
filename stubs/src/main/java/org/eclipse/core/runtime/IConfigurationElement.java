/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.runtime): one element of an extension.
 */
package org.eclipse.core.runtime;

/**
 * An XML element of an extension in <code>plugin.xml</code>.
 */
public interface IConfigurationElement {

    String getName();

    String getAttribute(String name);

    IConfigurationElement[] getChildren();

    IConfigurationElement[] getChildren(String name);

    /**
     * @return The id of the plug-in whose <code>plugin.xml</code> holds the element.
     */
    String getNamespaceIdentifier();

    /**
     * Creates an instance of the class named by the attribute, with its no-argument constructor.
     */
    Object createExecutableExtension(String propertyName) throws CoreException;

}
