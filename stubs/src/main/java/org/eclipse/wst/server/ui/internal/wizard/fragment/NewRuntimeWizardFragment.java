/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal.wizard.fragment): the
 * runtime type page of the New Runtime wizard. Choosing a type puts a new runtime of it in the
 * task model; the type's registered fragment follows.
 */
package org.eclipse.wst.server.ui.internal.wizard.fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.TaskModel;
import org.eclipse.wst.server.ui.internal.ServerUIPlugin;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

public class NewRuntimeWizardFragment extends WizardFragment {

    /** One fragment per type id, kept while the user goes back and forth. */
    private final Map<String, WizardFragment> fragments = new HashMap<String, WizardFragment>();

    public NewRuntimeWizardFragment() {
        setComplete(false);
    }

    @Override
    public boolean hasComposite() {
        return true;
    }

    @Override
    public Composite createComposite(final Composite parent, final IWizardHandle handle) {
        handle.setTitle("New Server Runtime Environment");
        handle.setDescription("Define a new server runtime environment");
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        new Label(composite, SWT.NONE).setText("Select the type of runtime environment:");
        final org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        list.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Every runtime type is offered in one flat list; WTP's page shows them as a tree and
        // leaves out types that cannot be created.
        final IRuntimeType[] types = ServerCore.getRuntimeTypes();
        for (IRuntimeType type : types) {
            list.add(type.getName());
        }
        list.addListener(SWT.Selection, e -> select(types[list.getSelectionIndex()], handle));
        final IRuntimeType initial = ServerUIPlugin.getInitialSelectionProvider().getInitialSelection(types);
        for (int i = 0; i < types.length; i++) {
            if (types[i] == initial) {
                list.select(i);
                select(initial, handle);
            }
        }
        return composite;
    }

    private void select(final IRuntimeType type, final IWizardHandle handle) {
        final IRuntimeWorkingCopy runtime = type.createRuntime(null, null);
        ServerUtil.setRuntimeDefaultName(runtime);
        getTaskModel().putObject(TaskModel.TASK_RUNTIME, runtime);
        setComplete(true);
        updateChildFragments();
        handle.update();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void createChildFragments(final List list) {
        final IRuntime runtime = (IRuntime) getTaskModel().getObject(TaskModel.TASK_RUNTIME);
        if (runtime != null) {
            final WizardFragment fragment = fragment(this.fragments, runtime.getRuntimeType().getId());
            if (fragment != null) {
                list.add(fragment);
            }
        }
    }

    /**
     * @return The registered fragment of the type, made once per map.
     */
    static WizardFragment fragment(final Map<String, WizardFragment> cache, final String typeId) {
        if (!cache.containsKey(typeId)) {
            cache.put(typeId, ServerUIPlugin.getWizardFragment(typeId));
        }
        return cache.get(typeId);
    }

}
