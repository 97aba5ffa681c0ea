/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): a view or editor of the workbench.
 */
package org.eclipse.ui;

public interface IWorkbenchPart {

    IWorkbenchPartSite getSite();

}
