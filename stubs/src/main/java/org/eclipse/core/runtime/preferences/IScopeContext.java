/*
 * Stand-in for the Eclipse IDE host (org.eclipse.core.runtime.preferences): a preference scope.
 */
package org.eclipse.core.runtime.preferences;

import org.eclipse.core.runtime.IPath;

/**
 * A scope whose preference nodes are files <code>&lt;location&gt;/.settings/&lt;node&gt;.prefs</code>.
 */
public interface IScopeContext {

    IPath getLocation();

}
