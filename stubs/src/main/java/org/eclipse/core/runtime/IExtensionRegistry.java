/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.runtime): the extension registry.
 */
package org.eclipse.core.runtime;

/**
 * The extensions that the <code>plugin.xml</code> files on the class path contribute.
 */
public interface IExtensionRegistry {

    /**
     * @return The top elements of every extension to the point, in document order.
     */
    IConfigurationElement[] getConfigurationElementsFor(String extensionPointId);

}
