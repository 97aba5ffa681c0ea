/*
 * Provides the wizard page for a new WebLogic server, where the user names the server, picks a
 * local domain directory, creates or upgrades a domain, and can mark the server to start in debug
 * mode. bindTaskModels takes the server working copy from the shared task model, adapts it to a
 * WeblogicServer, and puts silent domain configurator and upgrade objects back into the model for
 * the nested create and upgrade wizards. Each widget listener writes its change into the server or
 * adapter and then calls updateFragment. updateFragment re-validates and enables the form only
 * while the server runtime has no error. drainModels fills the widgets from the model, and its
 * first call resets the domain path. statusUpdated shows the upgrade link when validation fails
 * and a registered upgrade condition reports an available or required upgrade.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.common.ui.widgets.EnhancedHyperlink;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IExternalProcess;
import com.bea.workshop.wls.core.server.IWeblogicDomainConfigurator;
import com.bea.workshop.wls.core.server.IWeblogicDomainUpgrade;
import com.bea.workshop.wls.core.server.IWeblogicServerRuntime;
import com.bea.workshop.wls.core.server.internal.WeblogicServer;
import com.bea.workshop.wls.core.upgrade.DomainUpgradeConditionsExtensionPoint;
import com.bea.workshop.wls.core.upgrade.IDomainUpgradeCondition;
import com.bea.workshop.wls.ui.internal.WlsUiPlugin;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.wizard.TaskWizard;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;

public class WeblogicServerWizardFragment extends BaseWizardFragment {

	/**
	 * The parent passed to createContent; its shell is the owner of the nested wizard dialogs and
	 * the error dialogs.
	 */
	private Composite rootComposite;

	private Combo pathCombo;
	
	/**
	 * One directory dialog shared by every Browse button; popBrowse resets its filter path from
	 * the combo text before each open.
	 */
	private DirectoryDialog browseDialog;

	/**
	 * The upgrade link starts hidden; statusUpdated alone decides whether it is visible.
	 */
	private Hyperlink domainUpgradeHyperlink;
	private Hyperlink domainConfigHyperlink;
	private Button remoteButton;
	private Button browseButton;

	private Combo hostCombo;
	private Combo userCombo;
	private Text passwordText;
	private Label domainDirLabel;

	private Label nameLabel;
	private Text nameText;
	private Label hostLabel;
	private Label userLabel;
	private Label passwordLabel;

	/**
	 * Working copy read from the task model key "server". bindTaskModels and getTitle set it and
	 * unbindTaskModels clears it.
	 */
	private IServerWorkingCopy server;
	/**
	 * Adapter of the server that holds the domain path and answers validateCreatable.
	 */
	private WeblogicServer weblogic;
	/**
	 * Both configurators come from the runtime adapter and are shared through the task model keys
	 * "domain-configurator" and "domain-upgrade". Each gets the current domain path just before
	 * its nested wizard opens.
	 */
	private IWeblogicDomainConfigurator configurator;
	private IWeblogicDomainUpgrade upgradeConfigurator;

	private Group startWithDebugGroup;
	private Button startWithDebugButton;

	/**
	 * createBody sets this to false, so the next drainModels runs the first-entry reset and then
	 * sets it to true.
	 */
	private boolean initialized;

	/**
	 * Task model key that updateDomainPath writes the new domain path to, as an OS string, each
	 * time the path changes.
	 */
	private static final String TASK_REFRESH_MODULES = "refresh-modules";

	/**
	 * Failures to save are only logged, so the page still opens with the runtime unsaved.
	 */
	public void enter() {
		super.enter();
		// Save the server runtime if it is still an unsaved working copy.
		IRuntime r = server.getRuntime();
		if (r instanceof IRuntimeWorkingCopy) {
			try {
				IRuntimeWorkingCopy rwc = (IRuntimeWorkingCopy)r;
				rwc.save(true, new NullProgressMonitor());
			} catch (CoreException e) {
				LoggingService.logException(WlsUiPlugin.PLUGIN_ID, e);				
			}
		}
	}

	@Override
	public void createContent(Composite parent, IWizardHandle handle) {
		// Builds the widgets first, because statusUpdated touches the upgrade link and the wizard
		// page.
		createBody(parent, handle);
		statusUpdated(STATUS_NOT_INIT);
	}

	/**
	 * The known-domain list is reloaded into the combo on every call, not only on the first.
	 */
	protected void drainModels() {
		pathCombo.setItems(CorePlugin.getKnownDomains());

		if (!initialized) {
			initialized = true;
			// On first entry the adapter's domain path is set to the empty path, so the user
			// starts with no domain chosen and the default server name.
			weblogic.setDomainPath(Path.EMPTY);
			pathCombo.clearSelection();
			pathCombo.forceFocus();
			updateNameToDefault();
			// updateFragment is forced here only when the runtime fails validation, so that the
			// controls are disabled right away.
			if (server.getRuntime().validate(null).getSeverity() == IStatus.ERROR)
				updateFragment();
		} else {
			// On later entries the combo text and server name are rebuilt from the adapter's
			// stored path.
			if (weblogic.getDomainPath() != null)
				pathCombo.setText(weblogic.getDomainPath().toOSString());
			else
				pathCombo.clearSelection();

			updateNameForDomain();
			updateFragment();
		}
	}

	/**
	 * The server must be read first, because both the adapter and the runtime come from it. Both
	 * configurators are created with a null monitor.
	 */
	protected void bindTaskModels() {
		server = (IServerWorkingCopy) getTaskModel().getObject("server");
		weblogic = (WeblogicServer) server.loadAdapter(WeblogicServer.class, null);
		weblogic.initDomainList();

		IRuntime runtime = server.getRuntime();
		IWeblogicServerRuntime wl = (IWeblogicServerRuntime) runtime.loadAdapter(IWeblogicServerRuntime.class, null);
		configurator = wl.createSilentScriptDomainConfigurator(null);
		getTaskModel().putObject("domain-configurator", configurator);

		upgradeConfigurator = wl.createSilentDomainUpgrade(null);
		getTaskModel().putObject("domain-upgrade", upgradeConfigurator);
	}

	/**
	 * After this, validate returns STATUS_NOT_INIT until the models are bound again. The
	 * configurators keep their references.
	 */
	protected void unbindTaskModels() {
		this.server = null;
		this.weblogic = null;
	}

	protected IStatus validate() {
		if (weblogic == null)
			return STATUS_NOT_INIT;
		return weblogic.validateCreatable();
	}

	/**
	 * Also stores the server field as a side effect, so a title can be built before bindTaskModels
	 * runs. Returns an empty string when the task model has no "server".
	 */
	public String getTitle() {
		server = (IServerWorkingCopy) getTaskModel().getObject("server");
		if (server != null) {
			String serverTypeId = server.getServerType().getId();
			return ServerCore.findServerType(serverTypeId).getName();
		}
		return "";
	}

	public String getDescription() {
		return Resources.getString("serverWizardDescription");
	}

	/**
	 * Three-column grid: label, field, then button. The hyperlinks and the debug group span all
	 * three columns.
	 */
	private void createBody(Composite parent, IWizardHandle handle) {
		browseDialog = new DirectoryDialog(parent.getShell());
		rootComposite = parent;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout(3, false));

		{
			nameLabel = new Label(composite, SWT.NONE);
			nameLabel.setText(Resources.getString("serverWizard.label.servername") + ":");

			nameText = new Text(composite, SWT.BORDER);
			nameText.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 2));
			nameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (!isInAction())
						return;
					// Each keystroke writes the typed name straight into the server working copy.
					updateServerName();
					updateFragment();
				}
			});
		}

		{
			domainDirLabel = new Label(composite, SWT.NONE);
			domainDirLabel.setText(Resources.getString("serverWizard.label.domainpath") + ":");

			pathCombo = new Combo(composite, SWT.DROP_DOWN);
			GridData pathComboData = new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1);
			pathComboData.widthHint = 200;
			pathCombo.setLayoutData(pathComboData);

			pathCombo.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (!isInAction())
						return;
					updateDomainPath();
					updateFragment();
				}
			});

			// Gaining and losing focus run the same update as typing, which keeps the adapter in
			// step with the combo whenever focus enters or leaves it.
			pathCombo.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					if (!isInAction())
						return;
					updateDomainPath();
					updateFragment();
				}

				public void focusLost(FocusEvent e) {
					if (!isInAction())
						return;
					updateDomainPath();
					updateFragment();
				}
			});
			browseButton = new Button(composite, SWT.PUSH);
			browseButton.setText(Resources.getString("serverWizard.label.browse"));
			browseButton.setLayoutData(new GridData());
			browseButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (!isInAction())
						return;
					popBrowse(pathCombo);
					updateFragment();
				}
			});
			{
				{
					domainConfigHyperlink = new EnhancedHyperlink(composite, SWT.NONE);
					domainConfigHyperlink.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
					domainConfigHyperlink.setText(Resources.getString("serverWizard.newDomain.desc"));
					domainConfigHyperlink.setLayoutData(new GridData(GridData.END, SWT.NONE, true, false, 3, 1));
					domainConfigHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
						public void linkActivated(HyperlinkEvent e) {
							if (!isInAction())
								return;
							int mask = e.getStateMask();
							// Alt+Shift click opens the in-IDE create-domain wizard. A plain click
							// clears the combo, which empties the adapter's path through the
							// modify listener, and then launches the external configuration
							// process.
							if ((mask & SWT.ALT) != 0 && (mask & SWT.SHIFT) != 0) {
								popCreateDomainWizard();
							} else {
								pathCombo.setText("");
								launchDomainConfiguration();
							}
							updateFragment();
						}
					});
				}
				{
					domainUpgradeHyperlink = new EnhancedHyperlink(composite, SWT.NONE);
					domainUpgradeHyperlink.setText(Resources.getString("serverWizard.upgrade.desc"));
					domainUpgradeHyperlink.setLayoutData(new GridData(GridData.END, SWT.NONE, true, false, 3, 1));
					domainUpgradeHyperlink.setVisible(false);
					domainUpgradeHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
						public void linkActivated(HyperlinkEvent e) {
							if (!isInAction())
								return;
							int mask = e.getStateMask();
							// Alt+Shift click opens the nested upgrade wizard. A plain click runs
							// the external upgrade on whatever path the combo holds.
							if ((mask & SWT.ALT) != 0 && (mask & SWT.SHIFT) != 0) {
								popUpgradeDomainWizard();
							} else {
								launchUpgradeConfiguration();
							}
							updateFragment();
						}
					});
				}
			}

			{
				startWithDebugGroup = new Group(composite, SWT.NONE);
				startWithDebugGroup.setLayout(new GridLayout());
				startWithDebugGroup.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 3));
				startWithDebugButton = new Button(startWithDebugGroup, SWT.CHECK);
				startWithDebugButton.setText(Resources.getString("serverWizard.check.startWithDebug"));
				// Writes the boolean "start_with_debug" attribute straight onto the server working
				// copy. Unlike the other listeners it has no isInAction check and does not call
				// updateFragment.
				startWithDebugButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
						boolean selection = startWithDebugButton.getSelection();
						ServerWorkingCopy wc = (ServerWorkingCopy) weblogic.getServerWorkingCopy();
						wc.setAttribute("start_with_debug", selection);
					}
				});

				Text desc = new Text(startWithDebugGroup, SWT.MULTI | SWT.READ_ONLY);
				desc.setText(Resources.getString("serverWizard.label.startWithDebug"));
			}
		}

		// Local-mode controls start enabled. initialized is cleared so that the next drainModels
		// treats the page as freshly entered.
		selectLocalMode();

		initialized = false;
	}

	/**
	 * Drops the widget references and upgradeConfigurator and marks the fragment as not complete.
	 */
	public void widgetDisposed(DisposeEvent e) {
		super.widgetDisposed(e);
		this.browseDialog = null;
		this.rootComposite = null;
		this.domainDirLabel = null;
		this.pathCombo = null;
		this.browseButton = null;
		this.domainUpgradeHyperlink = null;
		this.domainConfigHyperlink = null;
		this.remoteButton = null;
		this.hostCombo = null;
		this.userCombo = null;
		this.passwordText = null;
		this.domainDirLabel = null;
		this.hostLabel = null;
		this.userLabel = null;
		this.passwordLabel = null;
		this.upgradeConfigurator = null;
		setComplete(false);
	}

	/**
	 * Adds a radio button followed by an indented two-column block for host, user and password.
	 * The host and user combos are prefilled from resource strings, and the radio is created
	 * disabled.
	 */
	private void createRemoteDomainControl(Group mainGroup) {
		remoteButton = new Button(mainGroup, SWT.RADIO);
		remoteButton.setText(Resources.getString("serverWizard.remoteNotSupported.desc"));
		remoteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (!isInAction())
					return;
				// Choosing remote mode disables the local domain-path controls; selectLocalMode
				// turns them back on.
				selectRemoteMode();
				updateFragment();
			}
		});

		Composite remoteGroup = new Composite(mainGroup, SWT.NONE);
		GridData remoteGrid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		remoteGrid.horizontalIndent = 15;
		remoteGroup.setLayoutData(remoteGrid);
		remoteGroup.setLayout(new GridLayout(2, false));

		{
			hostLabel = new Label(remoteGroup, SWT.NONE);
			hostLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1));
			hostLabel.setText(Resources.getString("serverWizard.host.label") + ":");
			hostCombo = new Combo(remoteGroup, SWT.DROP_DOWN);
			hostCombo.setText(Resources.getString("serverWizard.localhost.label"));
			hostCombo.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1));

			hostCombo.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (!isInAction())
						return;
					updateHost();
					updateFragment();
				}
			});
		}

		{
			userLabel = new Label(remoteGroup, SWT.NONE);
			userLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1));
			userLabel.setText(Resources.getString("serverWizard.user.label") + ":");
			userCombo = new Combo(remoteGroup, SWT.DROP_DOWN);
			userCombo.setText(Resources.getString("serverWizard.weblogic.label"));
			userCombo.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1));

			userCombo.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (!isInAction())
						return;
					updateUser();
					updateFragment();
				}
			});
		}

		{
			passwordLabel = new Label(remoteGroup, SWT.NONE);
			passwordLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1));
			passwordLabel.setText(Resources.getString("serverWizard.password.label") + ":");
			passwordText = new Text(remoteGroup, SWT.PASSWORD | SWT.WRAP | SWT.SINGLE);
			passwordText.setText("");

			passwordText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (!isInAction())
						return;
					updatePassword();
					updateFragment();
				}
			});
		}

		remoteButton.setEnabled(false);
	}

	/**
	 * Builds a combo and Browse button pair in the given parent and returns the combo. The button
	 * fills that combo from the directory dialog.
	 */
	protected Combo createLabeledPath(String value, final Composite parent) {
		final Combo fText = new Combo(parent, SWT.DROP_DOWN);
		fText.setText(value);
		fText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isInAction())
					return;
				updateDomainPath();
				updateFragment();
			}
		});

		final Button fButton = new Button(parent, SWT.PUSH);
		fButton.setText(Resources.getString("serverWizard.label.browse"));
		fButton.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false, 1, 1));
		fButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!isInAction())
					return;
				popBrowse(fText);
				updateFragment();
			}
		});
		return fText;
	}

	protected void statusUpdated(IStatus status) {
		super.statusUpdated(status);
		// The upgrade check runs only for a non-OK status and only while the upgrade configurator
		// and the adapter are both bound. It builds an install description from the runtime
		// location and tests the domain directory against the registered upgrade conditions.
		if (!status.isOK() && upgradeConfigurator != null && weblogic != null) {
			
			File wlsInstallLocation = server.getRuntime().getLocation().toFile();
			WebLogicServerInstall wlsInstall = new WebLogicServerInstall(wlsInstallLocation);
			File domainLocation = weblogic.getDomainPath().toFile();
			
			IDomainUpgradeCondition.Result result = DomainUpgradeConditionsExtensionPoint.checkConditions(wlsInstall, domainLocation);
			// For example, an ERROR status whose conditions return UPGRADE_REQUIRED shows the
			// link, while any other result hides it.
			if (result == IDomainUpgradeCondition.Result.UPGRADE_AVAILABLE
					|| result == IDomainUpgradeCondition.Result.UPGRADE_REQUIRED) {
				domainUpgradeHyperlink.setVisible(true);
			} else {
				domainUpgradeHyperlink.setVisible(false);
			}
		} else {
			// An OK status, or unbound models, hides the link and clears the page's error message
			// without checking any conditions.
			domainUpgradeHyperlink.setVisible(false);
			// The wizard handle is cast to the wizard page here so that its error message can be
			// cleared.
			WizardPage page = (WizardPage) getWizard();
			page.setErrorMessage(null);
		}
	}

	/**
	 * Opens a nested TaskWizard on the same task model, so the new-domain fragment works through
	 * the shared "domain-configurator". On OK the combo takes the configurator's final path, and
	 * the modify listener passes it on to the adapter. On cancel nothing changes.
	 */
	private void popCreateDomainWizard() {
		BaseWizardFragment frag = new WeblogicNewDomainWizardFragment();
		TaskWizard wizard = new TaskWizard(frag.getTitle(), frag, getTaskModel());
		WizardDialog dialog = new WizardDialog(rootComposite.getShell(), wizard);

		// The configurator gets the current path before the dialog opens, so the nested wizard
		// starts from it.
		configurator.setDomainPath(weblogic.getDomainPath());

		if (dialog.open() == Window.OK)
			pathCombo.setText(configurator.getDomainPath().toOSString());
	}

	/**
	 * Same flow as popCreateDomainWizard, but through the shared "domain-upgrade" object and the
	 * upgrade fragment.
	 */
	private void popUpgradeDomainWizard() {
		BaseWizardFragment frag = new WeblogicUpgradeDomainWizardFragment();
		TaskWizard wizard = new TaskWizard(frag.getTitle(), frag, getTaskModel());
		WizardDialog dialog = new WizardDialog(rootComposite.getShell(), wizard);

		upgradeConfigurator.setDomainPath(weblogic.getDomainPath());

		if (dialog.open() == Window.OK)
			pathCombo.setText(upgradeConfigurator.getDomainPath().toOSString());
	}

	/**
	 * Runs the runtime's external domain configuration process with a null monitor. It does not
	 * change the combo. A CoreException is shown in an error dialog that lists ERROR and WARNING
	 * children.
	 */
	private void launchDomainConfiguration() {
		try {
			IRuntime runtime = server.getRuntime();
			IWeblogicServerRuntime wl = (IWeblogicServerRuntime) runtime.loadAdapter(IWeblogicServerRuntime.class, null);
			IProgressMonitor monitor = new NullProgressMonitor();
			IExternalProcess configWizard = wl.createDomainConfigurator(monitor);
			configWizard.apply(monitor);
		} catch (CoreException ce) {
			ErrorDialog dialog = new ErrorDialog(rootComposite.getShell(),
					Resources.getString("error"), Resources
							.getString("serverWizard.configWizard.desc"), ce
							.getStatus(), IStatus.ERROR | IStatus.WARNING);
			dialog.open();
		}
	}

	/**
	 * Uses the runtime's non-silent upgrade object with the combo's current text as the domain
	 * path. Failures are shown the same way as in launchDomainConfiguration.
	 */
	private void launchUpgradeConfiguration() {
		try {
			IRuntime runtime = server.getRuntime();
			IWeblogicServerRuntime wl = (IWeblogicServerRuntime) runtime.loadAdapter(IWeblogicServerRuntime.class, null);
			IProgressMonitor monitor = new NullProgressMonitor();
			IWeblogicDomainUpgrade configWizard = wl.createDomainUpgrade(monitor);
			configWizard.setDomainPath(new Path(pathCombo.getText()));
			configWizard.apply(monitor);
		} catch (CoreException ce) {
			ErrorDialog dialog = new ErrorDialog(rootComposite.getShell(),
					Resources.getString("error"), Resources
							.getString("serverWizard.upgradeWizard.desc"), ce
							.getStatus(), IStatus.ERROR | IStatus.WARNING);
			dialog.open();
		}
	}

	private void selectRemoteMode() {
		pathCombo.setEnabled(false);
		browseButton.setEnabled(false);
		domainDirLabel.setEnabled(false);
	}

	private void selectLocalMode() {
		pathCombo.setEnabled(true);
		browseButton.setEnabled(true);
		domainDirLabel.setEnabled(true);
	}

	/**
	 * The dialog opens at the combo's current text. Cancel returns null and leaves the combo
	 * unchanged. A chosen directory replaces the text and fires the modify listener.
	 */
	private void popBrowse(Combo path) {
		browseDialog.setFilterPath(path.getText());
		String res = browseDialog.open();
		if (res != null)
			path.setText(res);
	}

	private void updateUser() {
	}

	private void updatePassword() {
	}

	private void updateHost() {
	}

	/**
	 * Only a path different from the adapter's current one is stored and published under the
	 * refresh key, so repeated focus events with the same text publish nothing. Typing "/d" after
	 * "/" publishes twice, once for each distinct path.
	 */
	private void updateDomainPath() {
		String path = pathCombo.getText();
		IPath iPath = path != null ? new Path(path) : null;
		IPath oldPath = weblogic.getDomainPath();
		if (!iPath.equals(oldPath)) {
			weblogic.setDomainPath(iPath);
			getTaskModel().putObject(TASK_REFRESH_MODULES, iPath.toOSString());
		}
	}

	/**
	 * With a creatable domain the name becomes the server type name plus the last path segment in
	 * brackets. For example, a domain path ending in "mydomain" gives "<type name> [mydomain]".
	 * Otherwise the default name is used.
	 */
	private void updateNameForDomain() {
		if (weblogic != null && weblogic.validateCreatable().isOK()) {
			IPath path = weblogic.getDomainPath();
			server.setName(server.getServerType().getName() + " [" + path.lastSegment() + "]");
			// Setting the text fires the name listener, which writes the same value back into the
			// server.
			nameText.setText(server.getName());
		} else
			updateNameToDefault();
	}

	/**
	 * ServerUtil picks the default name on the working copy, and the text field then shows it.
	 */
	private void updateNameToDefault() {
		ServerUtil.setServerDefaultName(server);
		nameText.setText(server.getName());
	}

	private void updateServerName() {
		server.setName(nameText.getText());
	}

	/**
	 * The base update runs first. Then only a runtime status of ERROR disables the form; a WARNING
	 * leaves it enabled.
	 */
	protected void updateFragment() {
		super.updateFragment();

		boolean enabled = server.getRuntime().validate(null).getSeverity() != IStatus.ERROR;

		nameLabel.setEnabled(enabled);
		nameText.setEnabled(enabled);
		domainDirLabel.setEnabled(enabled);
		pathCombo.setEnabled(enabled);
		browseButton.setEnabled(enabled);
		domainConfigHyperlink.setEnabled(enabled);
		domainUpgradeHyperlink.setEnabled(enabled);
		startWithDebugGroup.setEnabled(enabled);
		// The group's children are switched as well as the group itself, so the checkbox and
		// description follow the same state.
		SwtUtil.setEnabledOnChildren(startWithDebugGroup, enabled);
	}
}
