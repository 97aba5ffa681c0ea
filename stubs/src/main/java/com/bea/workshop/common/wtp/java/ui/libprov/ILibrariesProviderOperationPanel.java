/*
 * Replacement for the maker's common library: the panel a libraries provider shows in the
 * project's install or uninstall page.
 */
package com.bea.workshop.common.wtp.java.ui.libprov;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A provider's panel. The framework hands it the operation's config, then creates its control.
 */
public interface ILibrariesProviderOperationPanel {

    /**
     * Called before {@link #createControl(Composite)}.
     */
    void setOperationConfig(Object config);

    void createControl(Composite parent);

    Control getControl();

}
