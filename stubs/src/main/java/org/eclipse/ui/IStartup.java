/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui): a plug-in's early startup.
 */
package org.eclipse.ui;

/**
 * Run by the workbench once it has started, for each <code>org.eclipse.ui.startup</code> extension.
 */
public interface IStartup {

    void earlyStartup();

}
