/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal.wizard): a wizard made
 * of a tree of fragments that share one task model. Its pages are made when first reached, since
 * the children of a fragment follow the choices made on it.
 */
package org.eclipse.wst.server.ui.internal.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.wst.server.core.TaskModel;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

public class TaskWizard extends Wizard {

    private final WizardFragment rootFragment;

    private final TaskModel taskModel;

    private final Map<WizardFragment, TaskWizardPage> pages = new HashMap<WizardFragment, TaskWizardPage>();

    public TaskWizard(final String title, final WizardFragment rootFragment) {
        this(title, rootFragment, new TaskModel());
    }

    public TaskWizard(final String title, final WizardFragment rootFragment, final TaskModel taskModel) {
        this.rootFragment = rootFragment;
        this.taskModel = taskModel;
        setWindowTitle(title);
    }

    public TaskModel getTaskModel() {
        return this.taskModel;
    }

    /**
     * @return Every fragment of the tree, parents before their children.
     */
    List<WizardFragment> getFragments() {
        final List<WizardFragment> list = new ArrayList<WizardFragment>();
        add(this.rootFragment, list);
        return list;
    }

    private void add(final WizardFragment fragment, final List<WizardFragment> list) {
        fragment.setTaskModel(this.taskModel);
        list.add(fragment);
        for (WizardFragment child : fragment.getChildFragments()) {
            add(child, list);
        }
    }

    private List<WizardFragment> getPageFragments() {
        final List<WizardFragment> list = new ArrayList<WizardFragment>();
        for (WizardFragment fragment : getFragments()) {
            if (fragment.hasComposite()) {
                list.add(fragment);
            }
        }
        return list;
    }

    private TaskWizardPage page(final WizardFragment fragment) {
        TaskWizardPage page = this.pages.get(fragment);
        if (page == null) {
            page = new TaskWizardPage(fragment);
            this.pages.put(fragment, page);
            addPage(page);
        }
        return page;
    }

    @Override
    public void addPages() {
        // Only the first page is added here, and each later page is made and added when it is
        // first reached; WTP's TaskWizard adds a page for every fragment that has a composite up
        // front.
        page(getPageFragments().get(0));
    }

    @Override
    public IWizardPage getNextPage(final IWizardPage page) {
        final List<WizardFragment> list = getPageFragments();
        final int index = list.indexOf(((TaskWizardPage) page).fragment);
        return index + 1 < list.size() ? page(list.get(index + 1)) : null;
    }

    @Override
    public IWizardPage getPreviousPage(final IWizardPage page) {
        final List<WizardFragment> list = getPageFragments();
        final int index = list.indexOf(((TaskWizardPage) page).fragment);
        return index > 0 ? page(list.get(index - 1)) : null;
    }

    @Override
    public boolean canFinish() {
        for (WizardFragment fragment : getFragments()) {
            if (!fragment.isComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs every fragment's performFinish in order; a failure is shown on the current page and
     * keeps the wizard open.
     */
    @Override
    public boolean performFinish() {
        try {
            for (WizardFragment fragment : getFragments()) {
                // Fragments finish on the calling thread with a NullProgressMonitor, so no
                // progress is shown; WTP's TaskWizard runs them through the wizard container with
                // a progress monitor.
                fragment.performFinish(new NullProgressMonitor());
            }
            return true;
        } catch (CoreException e) {
            String message = e.getStatus().getMessage();
            for (IStatus child : e.getStatus().getChildren()) {
                message += " " + child.getMessage();
            }
            ((WizardPage) getContainer().getCurrentPage()).setErrorMessage(message);
            return false;
        }
    }

}
