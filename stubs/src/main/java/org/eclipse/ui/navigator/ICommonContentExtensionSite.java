/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.navigator): what a content provider is given.
 */
package org.eclipse.ui.navigator;

public interface ICommonContentExtensionSite {

}
