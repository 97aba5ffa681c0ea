/*
 * Replacement for the maker's common library: a read-only list of projects.
 */
package com.bea.workshop.common.ui.widgets;

import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * Shows the names of projects, one a line, in the order of the set given.
 */
public class ProjectsDisplayPanel extends Composite {

    private final List list;

    public ProjectsDisplayPanel(final Composite parent, final int style) {
        super(parent, style);
        this.list = new List(this, SWT.BORDER | SWT.V_SCROLL);
        this.list.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    public void setProjects(final Set<IProject> projects) {
        this.list.removeAll();
        for (IProject project : projects) {
            this.list.add(project.getName());
        }
    }

}
