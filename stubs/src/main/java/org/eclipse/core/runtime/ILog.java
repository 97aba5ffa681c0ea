/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.runtime): a plug-in's log.
 */
package org.eclipse.core.runtime;

/**
 * A plug-in's log; every entry goes to the workspace's <code>.metadata/.log</code>.
 */
public interface ILog {

    void log(IStatus status);

}
