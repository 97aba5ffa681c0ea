/*
 * Shows the modules deployed on a WebLogic server as a tree inside a server editor section, with
 * type filters and buttons to undeploy and refresh. When the editor opens, init registers publish
 * and server listeners on the original server, and dispose removes them again. Each refresh runs a
 * background job that stores the server's module names in moduleNames. A UI-thread runnable then
 * rebuilds the tree from that cached list, and the filter buttons rebuild it from the same list
 * without asking the server again. The isServerPublishing flag is shared between the publish
 * callbacks and selectModule, so undeploy stays disabled while a publish is running.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.wls.core.j2eelib.LibraryModule;
import com.bea.workshop.wls.core.j2eelib.LibraryModulesSvc;
import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.ISimpleDeploymentHelper;
import com.bea.workshop.wls.core.server.IWeblogicServer;
import com.bea.workshop.wls.core.server.ServerInfo;
import com.bea.workshop.wls.core.server.internal.WeblogicServer;
import com.bea.workshop.wls.core.server.internal.WeblogicServerBehaviour;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IPublishListener;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;

public class J2EEModulesEditorSection extends ServerEditorSection {
	
	/**
	 * Created in init and kept so that dispose can remove the same instance from the original
	 * server; it stays null if init never ran.
	 */
	private IPublishListener publishListener;

	/**
	 * Held for the same reason as publishListener: dispose removes exactly this instance.
	 */
	private IServerListener serverListener;

	private Section section;

	/**
	 * The tree has one root item for the domain name, and each module path becomes a chain of
	 * nested items below it.
	 */
	private Tree modules;

	private Button undeploy;
	
	private Button refresh;

	/**
	 * Red text for errors, the not-started notice or the invalid-modules notice; showModules sets
	 * it to empty when the list is fine.
	 */
	protected Label state;
	
	/* radio button to select show all modules */
	private Button showAll = null;
	
	/* radio button to filter EAR modules */
	private Button showEAR = null;
	
	/* radio button to filter WAR modules */
	private Button showWAR = null;

	/* radio button to filter EJB modules */
	private Button showEJB = null;
	
	/* check button to SHOW libModue or not */
	private Button showLib = null;

	/**
	 * Written on the background job's thread in refreshModules and read by showModules on the UI
	 * thread. Each entry is expected to look like "type:path". If the query throws, the previous
	 * value stays, so the tree is rebuilt from the last list that was fetched.
	 */
	String[] moduleNames = null;

	/**
	 * True between publishStarted and publishFinished. While it is true, selectModule returns
	 * early, so undeploy cannot be enabled.
	 */
	private boolean isServerPublishing = false;

	@Override
	public void createSection(final Composite parent) {
		super.createSection(parent);
		
		final FormToolkit toolkit = getFormToolkit(parent.getDisplay());
		
		section = toolkit.createSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR
				| Section.DESCRIPTION | ExpandableComposite.FOCUS_TITLE);
		section.setLayout(new FillLayout());
		section.setText(Resources.getString("editorPage.modules.label"));
		
		GridData sectionGrid = new GridData(SWT.FILL, SWT.FILL, true, true);
		section.setLayoutData(sectionGrid);
		section.setExpanded(true);

		Composite composite = toolkit.createComposite(section);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 5;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 15;
		composite.setLayout(layout);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(data);
		toolkit.paintBordersFor(composite);
		section.setClient(composite);

		// Starts empty. Only showModules and updateModuleList change its text.
		state = toolkit.createLabel(composite, "", SWT.LEFT | SWT.READ_ONLY);
		data = new GridData(SWT.FILL, SWT.FILL, true, false);
		state.setLayoutData(data);
		state.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));

		// Filter group
		Group radioGroup = new Group(composite, SWT.NONE);
		// Four columns put the All, EAR, WAR and EJB radios on one row, and the library checkbox
		// spans all four on the row below.
		radioGroup.setText(Resources.getString("editorPage.modules.filter.label"));
		layout = new GridLayout();
		layout.numColumns = 4;
		radioGroup.setLayout(layout);
		radioGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false)); 
		
		// The selection listener for the module filter controls ...
		SelectionListener filterListener = new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				showModules();
			}
		};
		
		showAll = toolkit.createButton(radioGroup, Resources.getString("editorPage.modules.filter.all.radio"), SWT.RADIO);
		showAll.addSelectionListener(filterListener);
		showAll.setSelection(true);
		
		showEAR = toolkit.createButton(radioGroup, "EAR", SWT.RADIO);
		showEAR.addSelectionListener(filterListener);
		
		showWAR = toolkit.createButton(radioGroup, "WAR", SWT.RADIO);
		showWAR.addSelectionListener(filterListener);
		
		showEJB = toolkit.createButton(radioGroup, "EJB", SWT.RADIO);
		showEJB.addSelectionListener(filterListener);
		
		showLib = toolkit.createButton(radioGroup, "Show Shared J2EE Libraries", SWT.CHECK);
		data = new GridData();
		data.horizontalSpan = 4;
		showLib.setLayoutData(data);
		showLib.addSelectionListener(filterListener);

		// Create the modules tree ...
		modules = toolkit.createTree(composite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		modules.setLayoutData(data);
		modules.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				selectModule();
			}
		});

		Composite buttonComp = toolkit.createComposite(composite);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttonComp.setLayout(layout);
		buttonComp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		
		undeploy = toolkit.createButton(buttonComp, Resources.getString("editorPage.undeploy.label"), SWT.PUSH);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = 75;
		undeploy.setLayoutData(data);
		// Stays disabled until selectModule finds a first-level module item selected.
		undeploy.setEnabled(false);
		undeploy.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				undeploySelection();
			}
		});
		
		refresh = toolkit.createButton(buttonComp, Resources.getString("editorPage.refresh.label"), SWT.PUSH);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.widthHint = 75;
		refresh.setLayoutData(data);
		refresh.setEnabled(true);
		refresh.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				refreshModules();
			}
		});

		// Initialize the module tree ...
		initialize();
		modules.update();
		section.pack();
		section.update();
		section.redraw();
	}

	/**
	 * Removes the listeners from server.getOriginal(), the same object they were added to, so the
	 * server holds no references to this disposed section.
	 */
	public void dispose() {
		super.dispose();
		Server serverImpl = (Server) server.getOriginal();
		if (publishListener != null) {
			serverImpl.removePublishListener(publishListener);
		}
		if (serverListener != null) {
			serverImpl.removeServerListener(serverListener);
		}
	}

	@Override
	public void init(final IEditorSite site, final IEditorInput input) {
		super.init(site, input);
		addPublishListener();
		addServerListener();
	}

	/**
	 * Publish callbacks may arrive on a non-UI thread, so all widget work is posted with
	 * asyncExec. The posted runnables check for disposal because the editor may close before they
	 * run.
	 */
	private void addPublishListener() {
		final Runnable runnable = new Runnable()  {
			public void run() {
                if (section == null || section.isDisposed() == true) {
                    return;
                }
                
                if (undeploy.isDisposed() == true) {
                    return;
                }
                
                undeploy.setEnabled(true);
				refresh.setEnabled(true);
				
				// The flag is cleared before refreshModules, so later selections can enable
				// undeploy again.
				isServerPublishing = false;
				refreshModules();
			}
		};

		publishListener = new IPublishListener() {
			public void publishStarted(final IServer server) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						isServerPublishing = true;
						
                        if (undeploy.isDisposed() == false) {
                            undeploy.setEnabled(false);
                            refresh.setEnabled(false);
                        }
					}
				});
			}

			public void publishFinished(final IServer server, final IStatus status) {
				Display.getDefault().asyncExec(runnable);
			}
		};
		// Registers on the original server rather than the editor's working copy, since that is
		// the object whose publishing happens.
		Server serverImpl = (Server) server.getOriginal();
		serverImpl.addPublishListener(publishListener);
	}

	private void addServerListener() {
		final Runnable refreshRunnable = new Runnable() {
			public void run() {
                if (section == null || section.isDisposed() == true) {
                    return;
                }
                
                refreshModules();
			}
		};
		
		serverListener = new IServerListener() {
			public void serverChanged(final ServerEvent event) {
				// Only SERVER_CHANGE events for this editor's server count. The STARTING and
				// STOPPING states are skipped, so the tree refreshes once the state settles.
				// Example: during a start, the STARTING event is ignored, and the STARTED event
				// loads the modules. After a stop, the STOPPED event makes showModules show the
				// not-started notice.
				if ((event.getKind() & ServerEvent.SERVER_CHANGE) == 0) {
					return;
				}
				if ( event.getServer() != server.getOriginal() ) {
					return;
				}
				if (event.getState() != IServer.STATE_STARTING && event.getState() != IServer.STATE_STOPPING) {
					Display.getDefault().asyncExec(refreshRunnable);
				}
			}
		};
		
		Server serverImpl = (Server)server.getOriginal();
		serverImpl.addServerListener(serverListener);
	}

	private ISimpleDeploymentHelper getDeploymentHelper() {
		// loadAdapter can return null. refreshModules catches the resulting exception as a failure
		// and reports it in the state label.
		ISimpleDeploymentHelper helper = (ISimpleDeploymentHelper) server.loadAdapter(WeblogicServerBehaviour.class, null);
		return helper;
	}

	private WeblogicServer getWeblogicServer() {
		WeblogicServer wlsServer = (WeblogicServer) server.loadAdapter(IWeblogicServer.class, null);
		return wlsServer;
	}

	protected void initialize() {
		// Uses the original server's state, the same check that showModules and updateModuleList
		// make.
		final int serverState = server.getOriginal().getServerState();
		if (serverState != IServer.STATE_STARTED) {
			return;
		}
		refreshModules();
		// No item is selected yet, so the posted runnable in selectModule disables undeploy.
		selectModule();
	}

	/**
	 * The type is the text before the first colon and is compared case-sensitively with lowercase
	 * names. With All selected, every prefix passes, including ones other than ear, war and ejb;
	 * with a specific radio, all other prefixes are hidden.
	 */
	private boolean showModuleType(String type) {
		if (showAll.getSelection()) {
			return true;
		}
		else if (type.equals("ear") && showEAR.getSelection()) {
			return true;
		}
		else if (type.equals("war") && showWAR.getSelection()) {
			return true;
		}
		else if (type.equals("ejb") && showEJB.getSelection()) {
			return true;
		}
		return false;
	}

	private void refreshModules() {
		// The module query runs in a background job so the UI thread stays free. The tree is
		// rebuilt on the UI thread afterwards, whether or not the query failed, and a failure is
		// reported after that rebuild, which clears the state label.
		Job job = new Job("Updating") {
			@Override
			public IStatus run(IProgressMonitor monitor) {
				Exception failure = null;
				try {
				    // The query runs synchronously inside the job with its own
				    // NullProgressMonitor, so cancelling the job does not stop it.
				    moduleNames = getDeploymentHelper().getModules(new NullProgressMonitor());
				} catch (CoreException ce) {
					failure = ce;
                } catch (Exception e) {
                    failure = e;
                }
				
                // Both runnables go through asyncExec on the default display, which runs them in
                // order. The failure text is therefore set after showModules has cleared the
                // label.
                Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						showModules();
					}
				});
                if (failure != null) {
                    updateModuleList(failure);
                }

				// Always OK, so the job framework reports nothing; failures reach the user only
				// through the state label.
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/**
	 * Reports the failure in the red state label, unless the server is no longer started and the
	 * label tells that instead. For a CoreException the status message is used instead of the
	 * exception message.
	 */
	private void updateModuleList(final Exception e) {
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                if (state.isDisposed() == true || server.getOriginal().getServerState() != IServer.STATE_STARTED) {
                    return;
                }

                if (e instanceof CoreException) {
                    CoreException ce = (CoreException) e;
                    state.setText(ce.getStatus().getMessage());
                } else {
                    state.setText(e.getMessage() == null ? e.toString() : e.getMessage());
                }

                // Forces an immediate repaint, because the call runs outside any layout or paint
                // cycle.
                modules.update();
                state.update();
                modules.redraw();
                state.redraw();
            }
        });
    }

	private void showModules() {
		if (undeploy.isDisposed() == true) {
			return;
		}
		
		// removeAll below drops any selection, so undeploy is disabled before the rebuild starts.
		undeploy.setEnabled(false);

		final int serverState = server.getOriginal().getServerState();
		if (serverState != IServer.STATE_STARTED) {
			modules.removeAll();
			state.setText(Resources.getString("editorPage.serverNotStarted.label"));
			return;
		}
		modules.setEnabled(true);
		modules.removeAll();
		state.setText("");
		boolean isShowLib = showLib.getSelection();
		// The root item is created for every rebuild while the server is started, even when
		// moduleNames is null and no children follow.
		ServerInfo info = getWeblogicServer().getServerInfo();
		TreeItem top = new TreeItem(modules, SWT.NONE);
		top.setText(info.getDomainName());
		top.setImage(Resources.getImage(Resources.BEA_LOGO_XTRA_SMALL));		
		top.setExpanded(true);
		if (moduleNames != null) {
			// Filled only when libraries are hidden; the values are unused, and only key presence
			// is tested.
			HashMap libMoudles = new HashMap();
			if (isShowLib == false) {
				for (LibraryModule libmod : LibraryModulesSvc.getRegistry().list()) {
					libMoudles.put(libmod.getName(), true);
				}	
			}
			
			// begin hard-coded compatible lib names
			String[] wlpCompatibleLibs = {
				"beehive-controls-1.0",
				"beehive-controls-1.0-war",
				"beehive-netui-1.0",
				"beehive-netui-resources-1.0",
				"weblogic-controls-1.0",
				"weblogic-controls-1.0-war",
				};
			HashMap libWlpCompatMoudles = new HashMap();
			for (String key : wlpCompatibleLibs) {
				libWlpCompatMoudles.put(key, true);
			}
			// end hard-coded compatible lib names
			
			for (int i = 0; i < moduleNames.length; i++) {
				// An entry is invalid if it is empty, has no colon, or ends with its first colon.
				// Example: "ear" gives index -1, and "ear:" gives index 3, equal to length-1. The
				// first invalid entry stops the rebuild, keeping the items added so far and
				// showing the invalid-modules notice.
				int index = moduleNames[i].indexOf(":");
				if ((moduleNames[i].length() == 0) || (index < 0) || (moduleNames[i].length() - 1 == index)) {
					state.setText(Resources.getString("editorPage.invalidModules.label"));
					return;
				}
				
				String moduleFullName = moduleNames[i];
				String type = moduleFullName.substring(0, index);
				if (showModuleType(type) == false) {
					continue;
				}

				// StringTokenizer with ":#/" as delimiters skips empty tokens, so the second token
				// is the first non-empty text after the prefix. Example: "war:beehive-netui-1.0"
				// yields "beehive-netui-1.0", which is hidden; "ejb:x-lib/a.jar" yields "x-lib",
				// also hidden because of the "-lib" suffix.
				if (isShowLib == false) {
					// {archiveName_prefix}:/{domain_name}/{target_name}/Servers/{server_name}/{module_subpath}/{module_name}#version:{application_name} 
					// like:
					// ear:/mydomain/myserver/Servers/myserver/app-level/myapp.ear#1.0:myapp
					// ejb:/mydomain/myserver/Servers/myserver/lib/getEjb#1.0:EarApp/getEjb
					StringTokenizer st = new StringTokenizer(moduleFullName, ":#/");
					if (st.hasMoreTokens()) {
					    st.nextToken(); // skip prefix_archiveName

					    if (st.hasMoreTokens()) {
					        String moduleName = st.nextToken();
					        if (libMoudles.get(moduleName) != null //
					                || moduleName.endsWith("-lib") //
					                || libWlpCompatMoudles.get(moduleName) != null) 
					        {
								continue;
							}
						}
					}
				}
				
				// Everything after the first colon becomes the path; later colons stay inside
				// segment names.
				String subModuleName = moduleFullName.substring(index + 1);
                // Applies only when "///" occurs after the first character. Example: "a///b" gives
                // n=1, so chars[2] becomes '$', producing "a/$/b", which splits into "a", "$" and
                // "b". The "$" segment is later shown as "/".
                int n = subModuleName.indexOf("///");
                if (n > 0) {
                    // refilter module name for server_root pattern
                    // {archiveName_prefix}:/{domain_name}/{target_name}/Servers/{server_name}/{module_subpath}/{module_name}#version:{application_name} 
                    // like:
                    // ejb:///Users/foo/java-wls10/wlserver_10.3/samples/server/examples/build/ejb30/ejbs/entity/SimpleAppEjb.jar:SimpleApp
                    // rather than filter /Users/foo/java-wls10/wlserver_10.3/samples/server/examples/build/ejb30/ejbs/entity/SimpleAppEjb.jar here, filter // with $ to display the /
                    char[] chars = subModuleName.toCharArray();
                    chars[n+1] = '$'; // replace second / with $
                    subModuleName = new String(chars);
                }
				
				// Each segment is matched by text among the current item's children, and a match
				// is reused, so modules with a common path prefix share nodes. Empty segments from
				// leading or repeated slashes are skipped and leave cur unchanged.
				String[] moduleName = subModuleName.split("/");
				TreeItem cur = top;
				for (int j = 0; j < moduleName.length; j++) {
					TreeItem[] items = cur.getItems();
					boolean found = false;
					for (int k = 0; k < items.length; k++) {
						if (items[k].getText().equals(moduleName[j])) {
							found = true;
							cur = items[k];
						}
					}
					String name = moduleName[j];
					if (found == false && name.length() > 0) {
					    if (name.equals("$")) {
					        name = "/";
					    }
					    
						cur = new TreeItem(cur, SWT.NONE);
						cur.setText(name);
						cur.setExpanded(true);
						// Only newly created items get an icon. A shared parent keeps the icon of
						// the module that first created it, and types other than ear, ejb and war
						// get none.
						if ("ear".equals(type) == true) {
							cur.setImage(J2EEUIPlugin.getDefault().getImage("import_ear"));
						} else if ("ejb".equals(type) == true) {
							cur.setImage(J2EEUIPlugin.getDefault().getImage("import_ejbjar"));
						} else if ("war".equals(type) == true) {
                            cur.setImage(J2EEUIPlugin.getDefault().getImage("importwar_wiz"));
                        }
						// Scrolls the tree so the new item is visible.
						modules.showItem(cur);
					}
				}
			}
		}
	}

	/**
	 * The module to undeploy is identified only by the selected item's text. The confirmation
	 * dialog appears only if one of the server's configured modules has that name; otherwise the
	 * undeploy runs without asking.
	 */
	private void undeploySelection() {
		TreeItem[] items = modules.getSelection();
		if (items == null || items.length == 0) {
			return;
		}
		TreeItem item = items[0];
		String name = item.getText();
		try {
			IModule[] mods = server.getModules();
			for (IModule module : mods ) {
				if (module.getName().equals(name)) {
					String msg = Resources.getString("editorPage.dialog.undeploy", name, server.getName());
					// Button index 0, "Undeploy", makes open return 0, which equals Dialog.OK.
					// Cancel, the default at index 1, or closing the dialog returns early.
					Dialog warnDialog = new MessageDialog(modules.getShell(), "Warning", null, msg, MessageDialog.WARNING, new String[]{"Undeploy", "Cancel"}, 1);
					if (warnDialog.open() != Dialog.OK) {
						return;
					}
				}
			}
			ISimpleDeploymentHelper helper = getDeploymentHelper();
			// Runs synchronously on the UI thread, so the editor blocks until the helper returns.
			helper.undeploy(name, new NullProgressMonitor());
            final Server serverImpl = (Server) server.getOriginal();
            // Marks the server and all of its configured modules as needing a full publish after
            // the undeploy; this is skipped when the server has no modules.
            if (server.getModules().length > 0) {
                serverImpl.setServerPublishState(IServer.PUBLISH_STATE_FULL);
                serverImpl.setModulePublishState(server.getModules(), IServer.PUBLISH_STATE_FULL);
            }

			refreshModules();
		} catch (CoreException ce) {
			// throws out the reason of failure
			String msgError = Resources.getString("error");
			String msgFailed = Resources.getString("editorPage.errorUndeployFailed");
			// The mask asks the dialog to show the status and its children when they are warnings
			// or errors.
			ErrorDialog dialog = new ErrorDialog(modules.getShell(), msgError, msgFailed, ce.getStatus(), IStatus.WARNING | IStatus.ERROR);
			dialog.open();
		} catch (Exception e) {
			// Log exception but suppress. No need to disturb users
			CorePlugin.getLevelLog().logDebug(e.toString());
		}
	}

	/**
	 * readOnly comes from ServerEditorSection; a read-only editor never enables undeploy.
	 */
	protected void selectModule() {
		if (readOnly == true) {
			return;
		}
		
		if (modules.isDisposed() == true) {
			return;
		}
		
		if (isServerPublishing == true) {
			return;
		}
		
		// Posted with asyncExec, so the selection is read after the current event finishes.
		// Undeploy is enabled only for exactly one selected item whose parent is the domain root
		// item at index 0, meaning a first-level path segment. Deeper items or an empty selection
		// disable it.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				TreeItem[] items = modules.getSelection();
				if (items != null && items.length == 1) {
					if (items[0].getParentItem() == modules.getItem(0)) {
						undeploy.setEnabled(true);
					} else {
						undeploy.setEnabled(false);
					}
				} else {
					undeploy.setEnabled(false);
				}
			}
		});
	}
}
