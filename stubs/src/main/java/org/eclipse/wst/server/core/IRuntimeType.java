/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): a kind of runtime, declared
 * by an org.eclipse.wst.server.core.runtimeTypes extension.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeType {

    String getId();

    String getName();

    String getVersion();

    /**
     * @return A new, unsaved runtime of this type; a null id makes a unique one.
     */
    IRuntimeWorkingCopy createRuntime(String id, IProgressMonitor monitor);

}
