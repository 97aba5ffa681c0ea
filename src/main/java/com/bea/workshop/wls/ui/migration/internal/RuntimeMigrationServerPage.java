/*
 * Builds a three-column form where the user picks a WebLogic runtime of version 10.0 or later and
 * one of the servers bound to that runtime, or creates either through the platform wizards. The
 * two populate methods rebuild each combo from scratch and refill a name-to-object map that the
 * getters use to turn the shown text back into an IRuntime or IServer. One EventListener handles
 * every selection: it rebuilds lists as needed, updates enablement, then writes the current
 * runtime and server into the shared data model. The server list is filtered by the selected
 * runtime, so it must be filled after the runtime combo.
 */
package com.bea.workshop.wls.ui.migration.internal;

import com.bea.workshop.wls.core.WebLogicServerUtil;
import com.bea.workshop.wls.core.migration.IRuntimeMigrationDataModelProperties;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.ui.ServerUIUtil;
import org.eclipse.wst.server.ui.internal.wizard.ClosableWizardDialog;
import org.eclipse.wst.server.ui.internal.wizard.TaskWizard;
import org.eclipse.wst.server.ui.internal.wizard.WizardTaskUtil;
import org.eclipse.wst.server.ui.internal.wizard.fragment.NewServerWizardFragment;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

/**
 * Composite for selecting the target WebLogic runtime and server of a
 * migration.
 */
public class RuntimeMigrationServerPage extends Composite {

	private Combo serverCombo;
	private Combo runtimeCombo;
	private Button newRuntimeButton;
	private Button newServerButton;
	private final IDataModel model;
	/**
	 * Keys are the exact names shown in runtimeCombo; the map and the combo items are cleared and
	 * refilled together, so each name resolves to the runtime it was listed for.
	 */
	private Map<String, IRuntime> runtimeNameMap = new HashMap<String, IRuntime>();
	private Map<String, IServer> serverNameMap = new HashMap<String, IServer>();

	/**
	 * Takes the selected item, or the combo text when no item is selected, and resolves it through
	 * runtimeNameMap; an empty combo or an unknown name gives null.
	 */
	protected IRuntime getSelectedRuntime() {
		String runtimeName = null;
		int selectionIndex = runtimeCombo.getSelectionIndex();
		if (selectionIndex > -1) {
			runtimeName = runtimeCombo.getItem(selectionIndex);
		} else {
			runtimeName = runtimeCombo.getText();
		}
		return runtimeName == null ? null : runtimeNameMap.get(runtimeName);
	}

	/**
	 * Same lookup for servers; the leading NoServer item never enters serverNameMap, so choosing
	 * it gives null.
	 */
	protected IServer getSelectedServer() {
		String serverName = null;
		int selectionIndex = serverCombo.getSelectionIndex();
		if (selectionIndex > -1) {
			serverName = serverCombo.getItem(selectionIndex);
		} else {
			serverName = serverCombo.getText();
		}
		return serverName == null ? null : serverNameMap.get(serverName);
	}

	public RuntimeMigrationServerPage(Composite parent, int style, IDataModel dataModel) {
		super(parent, style);
		this.model = dataModel;
		// One row per choice: label, combo, creation button.
		GridLayout layout = new GridLayout(3, false);
		setLayout(layout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		EventListener listener = new EventListener();

		GridData buttonGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		buttonGridData.horizontalAlignment = GridData.FILL;

		Label runtimeLabel = new Label(this, SWT.NONE);
		runtimeLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		runtimeLabel.setText(RuntimeMigrationResources.TargetRuntime);

		runtimeCombo = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		runtimeCombo.addSelectionListener(listener);

		newRuntimeButton = new Button(this, SWT.NONE);
		newRuntimeButton.setText(RuntimeMigrationResources.NewRuntime);
		newRuntimeButton.addSelectionListener(listener);
		newRuntimeButton.setLayoutData(buttonGridData);

		Label serverLabel = new Label(this, SWT.NONE);
		serverLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		serverLabel.setText(RuntimeMigrationResources.Server);

		serverCombo = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		serverCombo.addSelectionListener(listener);

		newServerButton = new Button(this, SWT.NONE);
		newServerButton.setText(RuntimeMigrationResources.NewServer);
		newServerButton.addSelectionListener(listener);
		newServerButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		serverCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		runtimeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Order matters: populateServerCombo filters on getSelectedRuntime, which needs the
		// runtime combo already filled and selected.
		populateRuntimeCombo(false);
		populateServerCombo(false);

		// A null event skips the widget dispatch and runs only enablement and the model update, so
		// the model holds the initial selections from the start.
		listener.handleEvent(null);
	}

	/**
	 * With hasNewRuntime true, a name missing from the previous map counts as the runtime just
	 * created and is selected; otherwise index 0 is. Example: old names {A}, new list A, B gives B
	 * selected at index 1.
	 */
	private void populateRuntimeCombo(boolean hasNewRuntime) {

		// Copies the old names before the map is cleared, since they are needed to spot the new
		// runtime.
		Set<String> oldRuntimes = new HashSet<String>(runtimeNameMap.size());
		oldRuntimes.addAll(runtimeNameMap.keySet());
		String selectedRuntime = null;

		runtimeNameMap.clear();
		runtimeCombo.removeAll();
		Set<IRuntime> wlsRuntimes = WebLogicServerUtil.getWebLogicRuntimes();
		for (IRuntime runtime : wlsRuntimes) {
			IRuntimeType runtimeType = runtime.getRuntimeType();
			// The type version must parse as a float of 10.0 or more, so "9.2" is left out and
			// "10.3" is listed.
			if (runtimeType != null && Float.parseFloat(runtimeType.getVersion()) >= 10.0f) {
				String name = runtime.getName();
				runtimeNameMap.put(name, runtime);
				runtimeCombo.add(name);
				if (hasNewRuntime) {
					// If several names are new, the last one met in iteration order wins.
					if (!oldRuntimes.contains(name)) {
						selectedRuntime = name;
					}
				}
			}
		}

		int selectionIndex = 0;
		if (selectedRuntime != null) {
			String[] items = runtimeCombo.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(selectedRuntime)) {
					selectionIndex = i;
					break;
				}
			}
		}

		// SWT ignores an out-of-range index, so with no runtimes the combo stays empty and
		// unselected.
		runtimeCombo.select(selectionIndex);
	}

	private void populateServerCombo(boolean hasNewServer) {

		// Remember the known servers before clearing so a newly created one can be selected
		Set<String> oldServers = new HashSet<String>(serverNameMap.size());
		// Same snapshot idea as for runtimes: names seen before this rebuild are not treated as
		// new.
		oldServers.addAll(serverNameMap.keySet());
		String selectedServer = null;

		serverNameMap.clear();
		serverCombo.removeAll();
		// The placeholder sits at index 0 and has no map entry, so it stands for no server.
		serverCombo.add(RuntimeMigrationResources.NoServer);

		Set<IServer> servers = WebLogicServerUtil.getWebLogicServers();
		for (IServer server : servers) {
			IRuntime runtime = server.getRuntime();
			// Only servers whose runtime equals the selected runtime are listed; with no runtime
			// selected, none match and only the placeholder remains.
			if (runtime != null && runtime.equals(getSelectedRuntime())) {
				String serverName = server.getName();
				serverNameMap.put(serverName, server);
				serverCombo.add(serverName);
				if (hasNewServer) {
					if (!oldServers.contains(serverName)) {
						selectedServer = serverName;
					}
				}
			}
		}

		// Default 0 selects the placeholder; a new server is found by name, so the first listed
		// server lands at index 1.
		int selectionIndex = 0;
		if (selectedServer != null) {
			String[] items = serverCombo.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(selectedServer)) {
					selectionIndex = i;
					break;
				}
			}
		}
		serverCombo.select(selectionIndex);
	}

	/**
	 * The server combo is disabled when only the placeholder is present, and a server can only be
	 * created once a runtime is selected.
	 */
	private void handleWidgetEnablement() {
		runtimeCombo.setEnabled(!runtimeNameMap.isEmpty());
		serverCombo.setEnabled(!serverNameMap.isEmpty());
		newServerButton.setEnabled(getSelectedRuntime() != null);
	}

	private boolean launchNewRuntimeWizard(Shell shell) {
		// True when the runtime wizard finishes rather than being cancelled.
		return ServerUIUtil.showNewRuntimeWizard(shell, null, null);
	}

	private boolean launchNewServerWizard(Shell shell) {
		return showNewServerWizard(shell, null, null, null);
	}

	/*
	 * Shows a new server wizard that saves the runtime as well as the server
	 * when it finishes.
	 */
	private boolean showNewServerWizard(Shell shell, String typeId, String versionId,
			String serverTypeId) {
		// Child fragments run in order: the standard new-server pages, then a finish step that
		// saves the runtime and then the server held in the wizard's task model.
		WizardFragment fragment = new WizardFragment() {
			protected void createChildFragments(List list) {
				list.add(new NewServerWizardFragment());
				list.add(new WizardFragment() {
					public void performFinish(IProgressMonitor monitor) throws CoreException {
						WizardTaskUtil.tempSaveRuntime(getTaskModel(), monitor);
						WizardTaskUtil.tempSaveServer(getTaskModel(), monitor);
					}
				});
			}
		};

		TaskWizard wizard = new TaskWizard("", fragment);
		wizard.setForcePreviousAndNextButtons(true);
		ClosableWizardDialog dialog = new ClosableWizardDialog(shell, wizard);
		// True only when the dialog closes with OK.
		return (dialog.open() == Window.OK);
	}

	private final class EventListener implements SelectionListener {

		public void widgetSelected(SelectionEvent selEvent) {
			handleEvent(selEvent);
		}

		public void widgetDefaultSelected(SelectionEvent selEvent) {
			handleEvent(selEvent);
		}

		/**
		 * A null event comes only from the constructor and skips straight to the common tail.
		 */
		private void handleEvent(SelectionEvent selEvent) {
			if (selEvent != null) {
				if (selEvent.widget.equals(runtimeCombo)) {
					int selIndex = runtimeCombo.getSelectionIndex();
					// A negative index means nothing is selected, so the server list is left as it
					// is.
					if (selIndex >= 0) {
						populateServerCombo(false);
					}
				} else if (selEvent.widget.equals(serverCombo)) {
					// do nothing
				} else if (selEvent.widget.equals(newRuntimeButton)) {
					// Launch "new runtime" wizard
					if (launchNewRuntimeWizard(getShell())) {
						// Selects the runtime just created, then rebuilds servers for it with the
						// placeholder selected.
						populateRuntimeCombo(true);
						populateServerCombo(false);
					}
				} else if (selEvent.widget.equals(newServerButton)) {
					// Launch "new server" wizard
					if (launchNewServerWizard(getShell())) {
						// Selects the new server only if it uses the selected runtime; otherwise
						// the placeholder stays selected.
						populateServerCombo(true);
					}
				}
			}

			// Runs for every event, including server picks and cancelled wizards, so the model
			// always matches the combos.
			handleWidgetEnablement();

			model.setProperty(IRuntimeMigrationDataModelProperties.SELECTED_RUNTIME,
					getSelectedRuntime());
			model.setProperty(IRuntimeMigrationDataModelProperties.SELECTED_SERVER,
					getSelectedServer());
		}
	}
}
