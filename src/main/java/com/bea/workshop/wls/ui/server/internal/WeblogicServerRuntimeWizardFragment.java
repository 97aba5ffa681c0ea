/*
 * Wizard page that defines a WebLogic server runtime: its name, its WebLogic home directory, a
 * patch profile and a JRE. bindTaskModels takes the runtime from the task model, creates a working
 * copy of it, and gets two adapters. weblogic comes from the runtime and answers validate and the
 * installation-default VM path. wc comes from the working copy and receives the patch profile and
 * the VM entry. The name and the location are written to the working copy itself. drainModels
 * fills the widgets from these models, and widget listeners push each edit back and then call
 * updateFragment. performFinish does nothing on this page.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.wls.core.server.IWeblogicServerRuntime;
import com.bea.workshop.wls.core.server.IWeblogicServerRuntimeWorkingCopy;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.TaskModel;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;

@SuppressWarnings("restriction")
public class WeblogicServerRuntimeWizardFragment extends BaseWizardFragment
{
	private Text pathText;

	private Combo patchCombo;
	private Label nameLabel;
	private Text nameText;
	private DirectoryDialog browseDialog;
	private
	IRuntime runtime;
	private
	IRuntimeWorkingCopy runtimeWC;
	private IWeblogicServerRuntime weblogic;
	private IWeblogicServerRuntimeWorkingCopy wc;
	private WeblogicJREControl jreControl;
	
	@Override
	protected void drainModels()
	{
		// The stored location is shown only when it is non-empty and the runtime validates; a
		// non-empty location that fails validation leaves the text field unchanged.
		final IPath ipath = runtime.getLocation();
		if (ipath != null && !ipath.isEmpty()) {
			if (weblogic.validate().isOK()) {
				pathText.setText(ipath.toOSString());
				updateFragment();
			}
		} else {
			pathText.setText(""); //$NON-NLS-1$
		}

		// initialize the patch-list now that the location of wls is known
		updateRuntimePatchProfileList();

		// update VM locations
		final IPath vmPath = (weblogic == null) ? Path.EMPTY : weblogic.getVMEntry();
		final String vmDesc = weblogic == null || weblogic.getInstallationDefaultVMPath() == null ?
				"" : " ("+weblogic.getInstallationDefaultVMPath()+")"; //$NON-NLS-1$ //$NON-NLS-2$
		jreControl.drainModels(vmDesc, vmPath);

		nameText.setText(runtime.getName());

		pathText.forceFocus();
	}

	@Override
	protected void bindTaskModels()
	{
		runtime = (IRuntime) getTaskModel().getObject(TaskModel.TASK_RUNTIME);
		// Each bind creates a new working copy, so edits go to the copy from the latest bind.
		runtimeWC = runtime.createWorkingCopy();
		weblogic = (IWeblogicServerRuntime) runtime.loadAdapter(IWeblogicServerRuntime.class, null);
		wc = (IWeblogicServerRuntimeWorkingCopy) runtimeWC.getAdapter(IWeblogicServerRuntimeWorkingCopy.class);
		getWizard().setTitle(runtime.getRuntimeType().getName());
	}

	@Override
	public void unbindTaskModels()
	{
		// Once weblogic is null, validate returns STATUS_NOT_INIT. runtimeWC is not cleared here.
		runtime = null;
		wc = null;
		weblogic = null;
	}

	@Override
	protected IStatus validate()
	{
		if (weblogic == null)
			return STATUS_NOT_INIT;
		return weblogic.validate();
	}

	public String getTitle()
	{
		// The visible title comes from bindTaskModels, which sets the wizard title to the runtime
		// type's name.
		return ""; //$NON-NLS-1$
	}

	public String getDescription()
	{
		return Resources.getString("runtimeWizardDescription");
	}

	public void createContent(Composite parent, IWizardHandle handle)
	{
		browseDialog = new DirectoryDialog(parent.getShell());
		createWeblogicHomeControl(parent);
		jreControl = new WeblogicJREControl(parent);
		jreControl.getRootControl().setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
		// A JRE change is stored in wc before updateFragment runs, so the fragment state reflects
		// the new VM entry.
		jreControl.addActionListener(new IPathControl.ActionListener()
		{
			@Override
			public void actionPerformed()
			{
				updateVMEntry();
				updateFragment();
			}
		});
	}

	public void widgetDisposed(DisposeEvent e)
	{
		// Only these three references are cleared; the name widgets and the JRE control keep
		// theirs.
		pathText = null;
		patchCombo = null;
		browseDialog = null;

		setComplete(false);
	}

	private void createWeblogicHomeControl(Composite content)
	{
		final Composite locGroup = new Composite(content, SWT.SHADOW_ETCHED_IN);
		locGroup.setLayout(new GridLayout(3, false));
		locGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameLabel = new Label(locGroup, SWT.NONE);
		nameLabel.setText(Resources.getString("runtimeWizard.label.runtimeName"));
		nameText = new Text(locGroup, SWT.SINGLE | SWT.BORDER);
		nameText.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 2));
		nameText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (!isInAction())
					return;
				updateName();
				updateFragment();
			}
		});

		Label label = new Label(locGroup, SWT.NONE);
		label.setText(Resources.getString("runtimeWizard.label.wlhome") + ":");
		GridData labelData = new GridData();
		labelData.horizontalSpan = 1;
		label.setLayoutData(labelData);

		pathText = new Text(locGroup, SWT.SINGLE | SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The location is stored first so that updateFragment sees it; the patch list is rebuilt
		// last because it depends on the completion state that updateFragment leaves.
		pathText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (!isInAction())
					return;
				updateRuntimeLocation();
				updateFragment();
				updateRuntimePatchProfileList();
			}
		});

		final Button fButton = new Button(locGroup, SWT.PUSH);
		fButton.setText(Resources.getString("serverWizard.label.browse"));
		fButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (!isInAction())
					return;
				popBrowse(pathText);
				updateFragment();
			}
		});
		pathText.forceFocus();
		createPatchProfileControl(locGroup);
	}

	private void createPatchProfileControl(Composite parent)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(Resources.getString("runtimeWizard.label.patchProfile"));
		GridData labelData = new GridData();
		labelData.horizontalSpan = 1;
		label.setLayoutData(labelData);
		patchCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		patchCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		patchCombo.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
				if (!isInAction())
					return;
				updateRuntimePatchProfile();
				updateFragment();
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (!isInAction())
					return;
				updateRuntimePatchProfile();
				updateFragment();
			}
		});
	}

	private void popBrowse(Text path)
	{
		// The filter path is read from pathText rather than from the argument; the only caller
		// passes pathText.
		browseDialog.setFilterPath(pathText.getText());
		String res = browseDialog.open();
		if (res != null)
			path.setText(res);
	}

	private void updateRuntimeLocation()
	{
		if (runtimeWC != null)
			runtimeWC.setLocation(new Path(pathText.getText()));
		// The JRE description is rebuilt from the adapter after every location change, using the
		// same " (X)" format as drainModels.
		final String desc = weblogic == null || weblogic.getInstallationDefaultVMPath() == null ?
				"" : " ("+weblogic.getInstallationDefaultVMPath()+")"; //$NON-NLS-1$ //$NON-NLS-2$
		jreControl.setDesc(desc);
	}

	private void updateRuntimePatchProfile()
	{
		// A disabled combo holds a message, not profiles, so it is ignored. Index 0 is the "none"
		// entry added by updateRuntimePatchProfileList and clears the profile. Index -1 (no
		// selection) changes nothing. Any other index is matched by string against the possible
		// profiles.
		if (wc != null && patchCombo.isEnabled())
		{
			final int selection = patchCombo.getSelectionIndex();
			if (selection == 0)
				wc.setPatchProfile(null);
			else if (selection > 0)
			{
				String profile = patchCombo.getItem(selection);
				for (String possible: wc.getPossiblePatchProfiles())
				{
					if (possible.equals(profile))
					{
						wc.setPatchProfile(possible);
						break;
					}
				}
			}
		}
	}
	
	private void updateRuntimePatchProfileList()
	{
		// There are three outcomes: an enabled list of profiles, a disabled "no patches found"
		// message, or a disabled "invalid home" message when wc is missing or the page is
		// incomplete. For example, possible [p1, p2] with current p2 gives the items [none, p1,
		// p2] with index 2 selected. A current profile that is not in the list leaves the
		// selection unchanged.
		if (wc != null && isComplete())
		{
			List<String> possible = wc.getPossiblePatchProfiles();
			if (possible.size() > 0)
			{
				String current = wc.getPatchProfile();
				// Putting the "none" label at index 0 lines up the combo indexes with
				// updateRuntimePatchProfile, where index 0 means no profile.
				possible.add(0, Resources.getString("runtimeWizard.patches.none"));
				String[] list = possible.toArray(new String[possible.size()]);
				patchCombo.setItems(list);
				if (current != null)
				{
					for (int index = 0 ; index < list.length ; index++)
					{
						if (current.equals(list[index]))
						{
							patchCombo.select(index);
							break;
						}
					}
				}
				else
				{
					patchCombo.select(0);
				}
				patchCombo.setEnabled(true);
			}
			else
			{
				patchCombo.setItems(new String[0]);
				patchCombo.setText(Resources.getString("runtimeWizard.patches.noPatchesFound"));
				patchCombo.setEnabled(false);
			}
		}
		else
		{
			patchCombo.setItems(new String[0]);
			patchCombo.setText(Resources.getString("runtimeWizard.patches.invalidWlHome"));
			patchCombo.setEnabled(false);
		}
	}

	private void updateVMEntry()
	{
		if (wc == null)
			return;
		wc.setVMEntry(jreControl.getPath());
	}

	private void updateName()
	{
		// Surrounding whitespace is trimmed before the name is stored in the working copy.
		runtimeWC.setName(nameText.getText().trim());
	}

	/**
	 * Nothing happens on finish; every value has already been written to the models as it was
	 * edited.
	 */
	public void performFinish(IProgressMonitor monitor) throws CoreException
	{
	}

}
