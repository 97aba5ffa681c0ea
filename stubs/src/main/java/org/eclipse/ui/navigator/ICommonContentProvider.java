/*
 * Stand-in for the Eclipse IDE host (org.eclipse.ui.navigator): a content provider of a navigator
 * content extension.
 */
package org.eclipse.ui.navigator;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.ui.IMemento;

public interface ICommonContentProvider extends ITreeContentProvider {

    void init(ICommonContentExtensionSite config);

    void restoreState(IMemento memento);

    void saveState(IMemento memento);

}
