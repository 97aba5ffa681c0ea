/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.wizard): a part of a task
 * wizard. A fragment with a composite is one page; its child fragments follow it.
 */
package org.eclipse.wst.server.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.core.TaskModel;

/**
 * This stub has no performCancel; WTP's WizardFragment also has performCancel(IProgressMonitor),
 * which runs when the wizard is cancelled.
 */
public class WizardFragment {

    private TaskModel taskModel;

    private boolean complete = true;

    private List<WizardFragment> children;

    public boolean hasComposite() {
        return false;
    }

    public Composite createComposite(final Composite parent, final IWizardHandle handle) {
        return null;
    }

    public void setTaskModel(final TaskModel model) {
        this.taskModel = model;
    }

    public TaskModel getTaskModel() {
        return this.taskModel;
    }

    /**
     * Called when the wizard shows this fragment's page.
     */
    public void enter() {
    }

    /**
     * Called when the wizard leaves this fragment's page for another.
     */
    public void exit() {
    }

    /**
     * Called on Finish, on every fragment of the wizard in order.
     */
    public void performFinish(final IProgressMonitor monitor) throws CoreException {
    }

    public boolean isComplete() {
        return this.complete;
    }

    protected void setComplete(final boolean isComplete) {
        this.complete = isComplete;
    }

    /**
     * Adds the fragments that follow this one.
     */
    @SuppressWarnings("rawtypes")
    protected void createChildFragments(final List list) {
    }

    /**
     * @return The child fragments, made once until {@link #updateChildFragments()}.
     */
    @SuppressWarnings("unchecked")
    public List<WizardFragment> getChildFragments() {
        if (this.children == null) {
            this.children = new ArrayList<WizardFragment>();
            createChildFragments(this.children);
        }
        return this.children;
    }

    /**
     * Makes the child fragments again on next use, after the choice they depend on changed.
     */
    public void updateChildFragments() {
        this.children = null;
    }

}
