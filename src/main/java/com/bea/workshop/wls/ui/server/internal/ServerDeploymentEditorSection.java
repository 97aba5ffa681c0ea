/*
 * Builds the Deployment section of the WebLogic server editor: checkboxes for console start, debug
 * start, browser launch after start and ignoring compiler errors, plus a radio pair choosing
 * whether a standalone web module runs from the workspace or is copied and deployed. Each widget
 * change is wrapped in a small undoable ServerCommand that writes one attribute on the editor's
 * ServerWorkingCopy. init registers a listener on the original server, and each change event on it
 * schedules refreshConfiguration on the UI thread to reload widget states from the working copy;
 * dispose unregisters that listener. createSection must run before any refresh, because
 * refreshConfiguration dereferences the buttons it creates.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.wls.core.server.ServerInfo;
import com.bea.workshop.wls.core.server.internal.WeblogicServer;
import com.bea.workshop.wls.core.server.internal.WeblogicServerBehaviour;
import com.bea.workshop.wls.core.server.internal.util.BrowserLauncher;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

public class ServerDeploymentEditorSection extends ServerEditorSection {
	protected IServerListener listener;	
	private Button runStandAloneWebModuleFromWorkspace;
	private Button copyStandAloneWebModuleIntoDeploymentFodler;
	private Composite composite;
	private Section section;
	protected Button startServerInConsole;
	private Button startWithDebugButton; 
	protected Button launchBrowserAfterStart;
	
	protected Button ignoreCompilerErrorsInPublisher;
	
	protected Label state;

	/**
	 * Kept so removeServerListener can unregister the same instance; it stays null until init has
	 * run.
	 */
	private IServerListener serverListener;

	public ServerDeploymentEditorSection() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.wst.server.ui.editor.ServerEditorSection#createSection(org.eclipse.swt.widgets.Composite)
	 */
	public void createSection(Composite parent) {
		super.createSection(parent);
		FormToolkit toolkit = getFormToolkit(parent.getDisplay());
		
		// The twistie style lets the user fold the section; the section is expanded just below so
		// it opens visible.
		section = toolkit.createSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.FOCUS_TITLE | Section.DESCRIPTION | ExpandableComposite.TITLE_BAR);
		section.setText(Resources.getString("deploymentSection.title"));
		section.setDescription(Resources.getString("deploymentSection.desc"));
		section.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		composite = toolkit.createComposite(section);
		GridData data = new GridData(GridData.FILL_BOTH);
		composite.setLayout(new GridLayout(1, true));
		composite.setLayoutData(data);
		toolkit.paintBordersFor(composite);
		// Makes the composite the section's client, so it is the content shown or hidden when the
		// section is folded.
		section.setClient(composite);
		
		section.setExpanded(true);
		
		startServerInConsole = toolkit.createButton(composite, Resources.getString("editorPage.startServerInConsole"), SWT.CHECK);
		startServerInConsole.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				//Empty
			}
			public void widgetSelected(SelectionEvent e) {
				// Here server is cast to the editor's working copy; the new check state is wrapped
				// in a command and handed to execute, so the change goes through the editor's undo
				// stack instead of being written directly.
				ServerWorkingCopy swc = (ServerWorkingCopy) server;
				boolean val = startServerInConsole.getSelection();
				execute(new SetStartServerInConsoleCommand(swc, val));
			}
		});
		GridData fullLineStyle = new GridData(GridData.FILL_HORIZONTAL);
		startServerInConsole.setLayoutData(fullLineStyle);

		
// Start with debug
		startWithDebugButton = toolkit.createButton(composite, Resources.getString("editorPage.startServerWithDebug"), SWT.CHECK);
		startWithDebugButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				//Empty
			}
			public void widgetSelected(SelectionEvent e) {
				ServerWorkingCopy swc = (ServerWorkingCopy) server;
				boolean val = startWithDebugButton.getSelection();
				execute(new SetStartServerWithDebugCommand(swc, val));
			}
		});
		fullLineStyle = new GridData(GridData.FILL_HORIZONTAL);
		startWithDebugButton.setLayoutData(fullLineStyle);

		// Unlike the other checkboxes, the debug checkbox gets its initial state here, from a
		// fresh working copy with default false, and refreshConfiguration never updates it
		// afterwards.
		WeblogicServer weblogicServer = (WeblogicServer) server.loadAdapter(
				WeblogicServer.class, null);

		ServerWorkingCopy swc = (ServerWorkingCopy) server.createWorkingCopy();
		boolean startWithDebug = swc.getAttribute("start_with_debug", false);
		startWithDebugButton.setSelection(startWithDebug);
		
		
		launchBrowserAfterStart = toolkit.createButton(composite, Resources
				.getString("editorPage.launchBrowserAfterStart"), SWT.CHECK);
		launchBrowserAfterStart.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				//Empty
			}
			
			public void widgetSelected(SelectionEvent e) {
				ServerWorkingCopy swc = (ServerWorkingCopy) server;
				boolean val = launchBrowserAfterStart.getSelection();
				execute(new SetLaunchBrowserCommand(swc, val));
			}
		});
		fullLineStyle = new GridData(GridData.FILL, GridData.FILL, true, true);
		launchBrowserAfterStart.setLayoutData(fullLineStyle);

		ignoreCompilerErrorsInPublisher = toolkit.createButton(composite, Resources
				.getString("editorPage.ignoreCompilerErrors"), SWT.CHECK);
		ignoreCompilerErrorsInPublisher.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				//Empty
			}
			
			public void widgetSelected(SelectionEvent e) {
				ServerWorkingCopy swc = (ServerWorkingCopy) server;
				boolean val = ignoreCompilerErrorsInPublisher.getSelection();
				execute(new IgnoreCompilerErrorsCommand(swc, val));
			}
		});
		fullLineStyle = new GridData(GridData.FILL, GridData.FILL, true, true);
		ignoreCompilerErrorsInPublisher.setLayoutData(fullLineStyle);

		
		// The two deployment modes are radio buttons in one group, so selecting one clears the
		// other; a description row sits under each radio.
		Group radioGroup = new Group(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 5;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 15;
		radioGroup.setLayout(layout);
		radioGroup.setText(Resources.getString("deploymentSection.webAppDeployMode"));
		fullLineStyle = new GridData(GridData.FILL, GridData.FILL, true, true);
		radioGroup.setLayoutData(fullLineStyle);
		
		runStandAloneWebModuleFromWorkspace = toolkit.createButton(radioGroup, Resources.getString("deploymentSection.runFromWorkspace"), SWT.RADIO);
		// Records true when this radio becomes selected and false when it loses selection to the
		// copy radio, which has no listener of its own.
		runStandAloneWebModuleFromWorkspace.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				//Empty
			}
			
			public void widgetSelected(SelectionEvent e) {
				ServerWorkingCopy swc = (ServerWorkingCopy) server;
				boolean val = runStandAloneWebModuleFromWorkspace.getSelection();
				execute(new SetRunWebModuleFromWorkspaceCommand(swc, val));
			}
		});
		
		fullLineStyle = new GridData(GridData.FILL_HORIZONTAL);
		fullLineStyle.horizontalSpan = 2;
		runStandAloneWebModuleFromWorkspace.setLayoutData(fullLineStyle);
		
		fullLineStyle = new GridData(GridData.FILL_HORIZONTAL);
		fullLineStyle.horizontalSpan = 2;
		Composite splitSourceDesc= toolkit.createComposite(radioGroup, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		splitSourceDesc.setLayout(layout);
		fullLineStyle = new GridData(GridData.FILL_HORIZONTAL);
		fullLineStyle.horizontalSpan = 2;
		splitSourceDesc.setLayoutData(fullLineStyle);
		
		Label splitSrcText = new Label(splitSourceDesc, SWT.NONE);
		splitSrcText.setText(Resources.getString("deploymentSection.splitSrcDeploy"));
		splitSrcText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
	
		Hyperlink autoDeployFolder = new Hyperlink(splitSourceDesc, SWT.NONE);
		autoDeployFolder.setUnderlined(true);
		autoDeployFolder.setText(Resources.getString("deploymentSection.autoGenEar"));
		autoDeployFolder.addHyperlinkListener(new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent e) {
				// The folder is <server temp dir>/<domain name>/_workshop_auto_generated_ear_, so
				// a domain named base gives <temp>/base/_workshop_auto_generated_ear_.
				IPath path = ((Server) server).getTempDirectory();
				WeblogicServerBehaviour serverBehaviour = (WeblogicServerBehaviour) server.loadAdapter(WeblogicServerBehaviour.class, new NullProgressMonitor());
				ServerInfo serverInfo = serverBehaviour.getServerInfo();
				IPath dirPath = path.append(serverInfo.getDomainName())
								.append("_workshop_auto_generated_ear_");
				File autoDeployDir = dirPath.toFile();
				// If nothing has been generated yet the folder is absent and the click does
				// nothing, with no message to the user.
				if (!autoDeployDir.exists()) {
					return;
				}
				
				try {
					BrowserLauncher.displayURL("file://" + autoDeployDir.getAbsolutePath());
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
			
		});
		autoDeployFolder.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		copyStandAloneWebModuleIntoDeploymentFodler = toolkit.createButton(radioGroup, Resources.getString("deploymentSection.copyAndDeploy"), SWT.RADIO);
		fullLineStyle = new GridData(GridData.FILL_HORIZONTAL);
		fullLineStyle.horizontalSpan = 2;
		copyStandAloneWebModuleIntoDeploymentFodler.setLayoutData(fullLineStyle);

		Label copyDeployText = toolkit.createLabel(radioGroup, Resources.getString("deploymentSection.copyAndDeploy"), SWT.NONE);
		copyDeployText.setText(Resources.getString("deploymentSection.copyDeployDesc"));
		fullLineStyle = new GridData(GridData.FILL_HORIZONTAL);
		fullLineStyle.horizontalSpan = 2;
		copyDeployText.setLayoutData(fullLineStyle);

		// Loads the current attribute values into every widget except the debug checkbox; this has
		// to follow creation of all buttons since it calls setSelection on each.
		refreshConfiguration();
		section.pack();
		section.update();
		section.redraw();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.wst.server.ui.editor.ServerEditorSection#dispose()
	 */
	public void dispose() {
		// Unregister before the base class tears down, while server is still available to reach
		// its original.
		removeServerListener();
		super.dispose();
	}

	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		// Registered in init, before createSection builds widgets, which is why the refresh
		// runnable checks that the section exists.
		addServerListener();
	}

	private void removeServerListener() {
		// Guards against dispose running when init never registered a listener.
		if (serverListener != null)
			server.getOriginal().removeServerListener(serverListener);
	}
	
	/**
	 * Adds the server listener.
	 */
	private void addServerListener() {
		// Runs later on the UI thread, by which time the editor may be closed, so it skips the
		// refresh once the section is null or disposed.
		final Runnable refreshRunnable = new Runnable(){
			public void run() {
				if (section != null && !section.isDisposed()) {
					refreshConfiguration();
				}
			}
		};
		serverListener = new IServerListener() {
			public void serverChanged(ServerEvent event) {
				if ((event.getKind() | 1) == 0)
					return;
				// Ignores events from other servers; only the original behind this editor's
				// working copy triggers a refresh.
				if (event.getServer() != server.getOriginal())
					return;
				// Server events can arrive on non-UI threads, and SWT widgets may only be touched
				// on the display thread, so the refresh is queued with asyncExec rather than run
				// here.
				Display.getDefault().asyncExec(refreshRunnable);
			}
		};
		server.getOriginal().addServerListener(serverListener);
	}
	
	/**
	 * Call to do a clean refresh of the top section.
	 */
	private void refreshConfiguration() {
		// Defaults matter when an attribute was never set: console start and run-from-workspace
		// default to true, browser launch and ignoring compiler errors to false; the command
		// classes use the same defaults so undo restores the same effective value.
		ServerWorkingCopy swc = (ServerWorkingCopy) server;
		boolean val = swc.getAttribute("START_SERVER_IN_CONSOLE", true);
		startServerInConsole.setSelection(val);
				
		val = swc.getAttribute("LAUNCH_BROWSER_AFTER_START", false);
		launchBrowserAfterStart.setSelection(val);

		val = swc.getAttribute("IGNORE_COMPILER_ERRORS", false);
		ignoreCompilerErrorsInPublisher.setSelection(val);
		
		val = swc.getAttribute("RUN_WEB_MODULE_FROM_WORKSPACE", true);
		// Both radios are set explicitly, because setSelection from code does not clear the
		// sibling radio the way a user click does.
		if (val) {
			runStandAloneWebModuleFromWorkspace.setSelection(true);
			copyStandAloneWebModuleIntoDeploymentFodler.setSelection(false);
		} else {
			copyStandAloneWebModuleIntoDeploymentFodler.setSelection(true);
			runStandAloneWebModuleFromWorkspace.setSelection(false);
		}
	}
	
	/**
	 * Switching deployment mode changes how modules reach the server, so this command also forces
	 * a full republish.
	 */
	private class SetRunWebModuleFromWorkspaceCommand extends ServerCommand {
		ServerWorkingCopy swc;
		
		protected boolean value;
		protected boolean oldValue;

		public void execute() {
			// Reads the value before overwriting it, so undo restores whatever was in effect,
			// including the default when the attribute was absent.
			oldValue = swc.getAttribute("RUN_WEB_MODULE_FROM_WORKSPACE", true);
			swc.setAttribute("RUN_WEB_MODULE_FROM_WORKSPACE", value);
		}

		public void undo() {
			swc.setAttribute("RUN_WEB_MODULE_FROM_WORKSPACE", oldValue);
		}

		public SetRunWebModuleFromWorkspaceCommand(ServerWorkingCopy server, boolean value) {
			super(server, Resources.getString("editorPage.runStandAloneWebModuleFromWorkspace"));
			this.swc = server;
			// This runs when the command is built, not in execute, so the server and every module
			// are marked for a full publish even before execute; undo does not reset these publish
			// states.
			server.setServerPublishState(IServer.PUBLISH_STATE_FULL);
			IModule[] modules = server.getModules();
			// Skips the module call when no modules are added to the server.
			if (modules.length > 0) {
				server.setModulePublishState(modules, IServer.PUBLISH_STATE_FULL);
			}
			this.value = value;
		}
	}

	/**
	 * Undoable toggle of whether the server is started in a console; execute records the prior
	 * value with default true for undo.
	 */
	class SetStartServerInConsoleCommand extends ServerCommand {
		ServerWorkingCopy swc;
	
		protected boolean value;
	
		protected boolean oldValue;
	
		public void execute() {
			oldValue = swc.getAttribute("START_SERVER_IN_CONSOLE", true);
			swc.setAttribute("START_SERVER_IN_CONSOLE", value);
		}

		public void undo() {
			swc.setAttribute("START_SERVER_IN_CONSOLE", oldValue);
		}

		public SetStartServerInConsoleCommand(ServerWorkingCopy server, boolean value) {
			super(server, Resources.getString("editorPage.editorPage.startServerInConsole"));
			this.swc = server;
			this.value = value;
		}
	}
	
	/**
	 * Undoable toggle of debug start; it uses the lowercase start_with_debug key that
	 * createSection reads, with default false.
	 */
	class SetStartServerWithDebugCommand extends ServerCommand {
		ServerWorkingCopy swc;
	
		protected boolean value;
	
		protected boolean oldValue;
	
		public void execute() {
			oldValue = swc.getAttribute("start_with_debug", false);
			swc.setAttribute("start_with_debug", value);
		}

		public void undo() {
			swc.setAttribute("start_with_debug", oldValue);
		}

		public SetStartServerWithDebugCommand(ServerWorkingCopy server, boolean value) {
			super(server, Resources.getString("editorPage.editorPage.startServerInConsole"));
			this.swc = server;
			this.value = value;
		}
	}
	
	/**
	 * Undoable toggle of launching a browser after start; execute keeps the prior value, default
	 * false, for undo.
	 */
	class SetLaunchBrowserCommand extends ServerCommand {
		ServerWorkingCopy swc;
	
		protected boolean value;
	
		protected boolean oldValue;
	
		public void execute() {
			oldValue = swc.getAttribute("LAUNCH_BROWSER_AFTER_START", false);
			swc.setAttribute("LAUNCH_BROWSER_AFTER_START", value);
		}

		public void undo() {
			swc.setAttribute("LAUNCH_BROWSER_AFTER_START", oldValue);
		}

		public SetLaunchBrowserCommand(ServerWorkingCopy server, boolean value) {
			super(server, Resources.getString("editorPage.launchBrowserAfterStart"));
			this.swc = server;
			this.value = value;
		}
	}
	
	/**
	 * Undoable toggle of whether compiler errors are ignored during publish; execute keeps the
	 * prior value, default false, for undo.
	 */
	class IgnoreCompilerErrorsCommand extends ServerCommand {
		ServerWorkingCopy swc;
	
		protected boolean value;
	
		protected boolean oldValue;
	
		public void execute() {
			oldValue = swc.getAttribute("IGNORE_COMPILER_ERRORS", false);
			swc.setAttribute("IGNORE_COMPILER_ERRORS", value);
		}

		public void undo() {
			swc.setAttribute("IGNORE_COMPILER_ERRORS", oldValue);
		}

		public IgnoreCompilerErrorsCommand(ServerWorkingCopy server, boolean value) {
			super(server, Resources.getString("editorPage.ignoreCompilerErrors"));
			this.swc = server;
			this.value = value;
		}
	}
}
