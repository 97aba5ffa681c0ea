/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.ui.internal.wizard.fragment): the
 * first page of the New Server wizard: the server type and the runtime it runs on (a new runtime
 * when the type has none yet). It puts a new server in the task model; the fragments of the new
 * runtime's type and of the server type follow.
 */
package org.eclipse.wst.server.ui.internal.wizard.fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.TaskModel;
import org.eclipse.wst.server.ui.internal.ServerUIPlugin;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

public class NewServerWizardFragment extends WizardFragment {

    private final Map<String, WizardFragment> fragments = new HashMap<String, WizardFragment>();

    private final List<IRuntime> runtimes = new ArrayList<IRuntime>();

    private IServerType serverType;

    public NewServerWizardFragment() {
        setComplete(false);
    }

    @Override
    public boolean hasComposite() {
        return true;
    }

    @Override
    public Composite createComposite(final Composite parent, final IWizardHandle handle) {
        handle.setTitle("Define a New Server");
        handle.setDescription("Choose the type of server to create");
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        final Label label = new Label(composite, SWT.NONE);
        label.setText("Select the server type:");
        label.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 2, 1));
        final org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        new Label(composite, SWT.NONE).setText("Server runtime environment:");
        final Combo runtimeCombo = new Combo(composite, SWT.READ_ONLY | SWT.DROP_DOWN);
        runtimeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Every server type is listed, and no host name or server name is asked for; WTP's New
        // Server page also offers a host name and a server name field.
        final IServerType[] types = ServerCore.getServerTypes();
        for (IServerType type : types) {
            list.add(type.getName());
        }
        list.addListener(SWT.Selection, e -> selectType(types[list.getSelectionIndex()], runtimeCombo, handle));
        runtimeCombo.addListener(SWT.Selection, e -> selectRuntime(this.runtimes.get(runtimeCombo.getSelectionIndex()), handle));
        final IServerType initial = ServerUIPlugin.getInitialSelectionProvider().getInitialSelection(types);
        for (int i = 0; i < types.length; i++) {
            if (types[i] == initial) {
                list.select(i);
                selectType(initial, runtimeCombo, handle);
            }
        }
        return composite;
    }

    private void selectType(final IServerType type, final Combo runtimeCombo, final IWizardHandle handle) {
        this.serverType = type;
        this.runtimes.clear();
        runtimeCombo.removeAll();
        for (IRuntime runtime : ServerCore.getRuntimes()) {
            if (runtime.getRuntimeType() == type.getRuntimeType()) {
                this.runtimes.add(runtime);
                runtimeCombo.add(runtime.getName());
            }
        }
        if (this.runtimes.isEmpty()) {
            final IRuntimeWorkingCopy runtime = type.getRuntimeType().createRuntime(null, null);
            ServerUtil.setRuntimeDefaultName(runtime);
            this.runtimes.add(runtime);
            runtimeCombo.add(runtime.getName() + " (new)");
        }
        runtimeCombo.select(0);
        selectRuntime(this.runtimes.get(0), handle);
    }

    private void selectRuntime(final IRuntime runtime, final IWizardHandle handle) {
        getTaskModel().putObject(TaskModel.TASK_RUNTIME, runtime);
        getTaskModel().putObject(TaskModel.TASK_SERVER, this.serverType.createServer(null, null, runtime, null));
        setComplete(true);
        updateChildFragments();
        handle.update();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void createChildFragments(final List list) {
        final IRuntime runtime = (IRuntime) getTaskModel().getObject(TaskModel.TASK_RUNTIME);
        if (runtime instanceof IRuntimeWorkingCopy && ((IRuntimeWorkingCopy) runtime).getOriginal() == null) {
            final WizardFragment fragment = NewRuntimeWizardFragment.fragment(this.fragments, runtime.getRuntimeType().getId());
            if (fragment != null) {
                list.add(fragment);
            }
        }
        if (this.serverType != null) {
            final WizardFragment fragment = NewRuntimeWizardFragment.fragment(this.fragments, this.serverType.getId());
            if (fragment != null) {
                list.add(fragment);
            }
        }
    }

}
