/*
 * Builds the launch configuration dialog for a WebLogic server from four tabs: a main server tab,
 * source lookup, an environment tab and the common tab. The main tab fills its widgets in
 * initializeFrom from values read through the configuration's "debug" delegate, an
 * IWeblogicServerLaunchConfiguration. It writes them back through the same delegate in
 * performApply and then checks them with validateStartable. The environment and main tabs call
 * each other on apply, so each one sees the run-with-debug and environment values the other has
 * stored. The main tab's inAction flag keeps widget listeners quiet while initializeFrom
 * repopulates the widgets. Remote attach settings are kept as an "attachDebug" flag plus a
 * host/port connect map.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IWeblogicServer;
import com.bea.workshop.wls.core.server.IWeblogicServerLaunchConfiguration;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.EnvironmentTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.ui.internal.ImageResource;
import org.eclipse.wst.server.ui.internal.Messages;

/**
 * Launch configuration tab group for WebLogic. From this configuration tab group you can setup
 * various tabs that configure some of the basics of the environment.
 * 
 */
public class WeblogicLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {

    /**
     * Shared zero-length array used to empty the script combo when no server or no script list is
     * available.
     */
    private final static String[] EMPTY_STRINGS = new String[0];

    /**
     * The main tab and the environment tab call into each other through these fields, which only
     * createTabs assigns, so createTabs must run before any tab callback that uses them.
     */
    private WeblogicServerLaunchConfigurationTab mainTab;

    private EnhancedEnvironmentTab envTab;

    /**
     * Set the defaults for this configuration
     */
    public void setDefaults(ILaunchConfigurationWorkingCopy config) {
        // The delegate sets the configuration's WebLogic defaults first. The superclass then
        // passes the copy to every tab's setDefaults, and the main tab's version is empty.
        IWeblogicServerLaunchConfiguration lc = getWeblogicServerLaunchConfiguration(config);
        lc.setDefaults(config);
        super.setDefaults(config);
    }

    /**
     * Resolves the delegate that the configuration's type registers for "debug" mode. It returns
     * null when that delegate is not a WebLogic launch configuration or when looking up the type
     * or delegate throws CoreException. isValid and verifyConfiguration check for null, while
     * setDefaults, performApply, initializeFrom and updateEnviornment use the result directly.
     */
    protected static IWeblogicServerLaunchConfiguration getWeblogicServerLaunchConfiguration(
            ILaunchConfiguration config) {
        try {
            ILaunchConfigurationType type = config.getType();
            // The "debug" mode is always asked for, whatever mode the dialog was opened in.
            ILaunchConfigurationDelegate delegate = type.getDelegate("debug");
            if (!(delegate instanceof IWeblogicServerLaunchConfiguration))
                return null;
            return (IWeblogicServerLaunchConfiguration) delegate;
        }
        catch (CoreException ce) {
            return null;
        }
    }

    /**
     * Both fields are set before the array is built so that the tabs can reach each other. The
     * array order is the order the tabs appear in the dialog: main, source lookup, environment,
     * common.
     */
    public void createTabs(final ILaunchConfigurationDialog dialog, final String mode) {
        envTab = new EnhancedEnvironmentTab();
        mainTab = new WeblogicServerLaunchConfigurationTab();
        ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
            mainTab,
            new SourceLookupTab(),
            envTab,
            new CommonTab()
        };

        // Every tab is given the dialog before setTabs hands the array to the superclass.
        for (ILaunchConfigurationTab tab : tabs) {
            tab.setLaunchConfigurationDialog(dialog);
        }
        setTabs(tabs);
    }

    /**
     * Environment tab that reloads its table from the working copy each time it is shown and
     * writes it back each time it is left, so its contents stay in step with changes made on the
     * other tabs.
     */
    class EnhancedEnvironmentTab extends EnvironmentTab {
        public void activated(ILaunchConfigurationWorkingCopy workingCopy) {
            initializeFrom(workingCopy);
        }

        public void deactivated(ILaunchConfigurationWorkingCopy workingCopy) {
            performApply(workingCopy);
        }

        /**
         * Made public so the main tab's performApply can make this tab reload its table from the
         * configuration. It only delegates to the superclass.
         */
        public void updateEnvironment(ILaunchConfiguration configuration) {
            super.updateEnvironment(configuration);
        }

        public void performApply(ILaunchConfigurationWorkingCopy configuration) {
            super.performApply(configuration);
            // After the environment is stored, the main tab reads the run-with-debug value back
            // from the configuration and sets its checkbox to match.
            mainTab.updateEnviornment(configuration);
        }
    }

    /**
     * Main tab: chooses the server, debug settings, start script and remote attach settings, and
     * stores them through the WebLogic delegate.
     */
    class WeblogicServerLaunchConfigurationTab extends AbstractLaunchConfigurationTab {
        /**
         * Supported servers in the same order as the server combo items, so a combo selection
         * index is also an index into this array; see getServer.
         */
        private IServer[] servers;

        /**
         * Kept so createLaunchOptionControl can add its composite to the dialog's parent, beside
         * the tab composite rather than inside it.
         */
        private Composite parent;

        private Button runWithDebugButton;

        private Text portText;

        private Combo serverCombo;

        private Label runtimeLabel;

        private Label hostLabel;

        private Label serverLocationLabel;

        private Label wlhomeLabel;

        private Combo scriptCombo;

        private Button launchButton;

        private Button remoteCheckBox;

        private StringFieldEditor hostnameField;

        private IntegerFieldEditor portField;

        private Group connectionPropGroup;

        /**
         * False while initializeFrom is setting widget values, so the listeners that check it
         * ignore those programmatic changes; it becomes true only at the end of initializeFrom.
         * The remote checkbox and host/port listeners do not check it.
         */
        private boolean inAction;

        public Image getImage() {
            return ImageResource.getImage("server");
        }

        public String getName() {
            return Messages.serverLaunchConfigurationTab;
        }

        public void createControl(Composite parent) {
            // Assign parent
            this.parent = parent;

            // Create composite
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            GridLayout layout = new GridLayout();
            layout.marginWidth = 10;
            layout.marginHeight = 10;
            layout.numColumns = 1;
            composite.setLayout(layout);

            // Create label for the server combo box
            Label label = new Label(composite, SWT.WRAP);
            label.setText(Messages.serverLaunchServer);
            label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            // Create the server combo box
            serverCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
            serverCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // A default selection, such as pressing Enter, is sent to the same handler as an
            // ordinary selection.
            serverCombo.addSelectionListener(new SelectionListener() {
                public void widgetDefaultSelected(SelectionEvent e) {
                    widgetSelected(e);
                }

                public void widgetSelected(SelectionEvent e) {
                    // Ignores the selection events fired while initializeFrom rebuilds the combo.
                    if (!inAction)
                        return;
                    handleServerSelection();
                }
            });
            // Attaches the context help ID to the server combo.
            WorkbenchHelp.setHelp(serverCombo, "org.eclipse.wst.server.ui.swsl0000");

            // Create label for the location
            serverLocationLabel = new Label(composite, SWT.WRAP);
            serverLocationLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            // Create the runtime label
            runtimeLabel = new Label(composite, SWT.NONE);
            runtimeLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            // Create wlhome label
            wlhomeLabel = new Label(composite, SWT.WRAP);
            wlhomeLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            // Create the host label
            hostLabel = new Label(composite, SWT.NONE);
            hostLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            // Create the run with debug button
            runWithDebugButton = new Button(composite, SWT.CHECK);
            runWithDebugButton.setText(Resources.getString("launch.desc.runDebug"));
            runWithDebugButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    if (!inAction)
                        return;
                    handleRunDebug();
                }
            });

            // Create label and text field for the debug port
            Composite portComposite = new Composite(composite, SWT.NO_FOCUS);
            RowLayout r1 = new RowLayout(SWT.HORIZONTAL);
            portComposite.setLayout(r1);

            label = new Label(portComposite, SWT.CHECK);
            label.setText(Resources.getString("launch.label.debugPort"));

            // The modify listener fires on every keystroke, and each change only refreshes the
            // dialog; the port text is read again in performApply.
            portText = new Text(portComposite, SWT.LEFT | SWT.BORDER);
            portText.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    if (!inAction)
                        return;
                    handleDebugPort();
                }
            });

            // Create start script combo box
            Group border = new Group(composite, SWT.SHADOW_ETCHED_IN);
            border.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            border.setText(Resources.getString("launchWizard.startScript.label"));
            border.setLayout(new GridLayout(2, false));

            // No READ_ONLY style, so the user may type a script name that is not in the listed
            // scripts.
            scriptCombo = new Combo(border, SWT.DROP_DOWN);
            scriptCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            scriptCombo.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    if (!inAction)
                        return;
                    handleScriptNameChange();
                }
            });

            // a bit of hack here, otherwise type would not trigger the event.
            scriptCombo.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    if (!inAction)
                        return;
                    handleScriptNameChange();
                }
            });

            Control connectionPropertiesControl = createConnectionPropertiesControl(composite);
            connectionPropertiesControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            // The tab's control is this composite. The launch option composite created next goes
            // into the outer parent.
            setControl(composite);

            // The available launch options
            Control launchOptionControl = createLaunchOptionControl();
            launchOptionControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }

        private Composite createLaunchOptionControl() {
            Composite launchComposite = new Composite(parent, SWT.NO_FOCUS);
            RowLayout layout = new RowLayout(SWT.HORIZONTAL);
            launchComposite.setLayout(layout);

            launchButton = new Button(launchComposite, SWT.CHECK);
            launchButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e) {
                    if (!inAction)
                        return;
                    handleLaunchOptionSelection();
                }
            });
            launchButton.setText(Resources.getString("serverWizard.desc.launch")
                    + "(to be moved to LaunchConfigurationTab??)");
            launchButton.setEnabled(false);

            return launchComposite;
        }

        /**
         * Builds the remote attach checkbox and a group holding host and port editors. The editors
         * start as "localhost" and "8453" and are disabled until the checkbox is ticked.
         */
        private Composite createConnectionPropertiesControl(Composite composite) {
            // creates the composite for the group including all the
            // connection property fields.
            Composite connectionComposite = new Composite(composite, SWT.NONE);
            connectionComposite.setLayout(new GridLayout());
            remoteCheckBox = new Button(connectionComposite, SWT.CHECK);
            remoteCheckBox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            remoteCheckBox.setText("Attach To Remote Weblogic Server");
            remoteCheckBox.addSelectionListener(new SelectionListener() {
                public void widgetDefaultSelected(SelectionEvent e) {
                }

                // Marks the tab dirty and refreshes the dialog before switching which widgets are
                // enabled. This runs even during initializeFrom, because inAction is not checked
                // here.
                public void widgetSelected(SelectionEvent e) {
                    setDirty(true);
                    updateLaunchConfigurationDialog();
                    handleRemoteCheckBox();
                }

            });

            connectionPropGroup = new Group(connectionComposite, SWT.NONE);
            connectionPropGroup.setText("Connection Properties");
            connectionPropGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            // The preference names "hostname" and "port" become the keys of the connect map in
            // updateRemoteDebugSettings, and initRemoteDebug reads it back with the same literal
            // keys.
            hostnameField = new StringFieldEditor("hostname",
                    Resources.getString("serverWizard.host.label"), connectionPropGroup);
            hostnameField.setStringValue("localhost");
            portField = new IntegerFieldEditor("port",
                    Resources.getString("editorPage.port.label"), connectionPropGroup);
            portField.setStringValue("8453");

            hostnameField.getTextControl(connectionPropGroup).setEnabled(false);
            portField.getTextControl(connectionPropGroup).setEnabled(false);

            // One listener serves both text fields, so any edit to host or port marks the tab
            // dirty.
            ModifyListener modifyListener = new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    setDirty(true);
                    updateLaunchConfigurationDialog();
                }
            };
            hostnameField.getTextControl(connectionPropGroup).addModifyListener(modifyListener);
            portField.getTextControl(connectionPropGroup).addModifyListener(modifyListener);

            return connectionComposite;
        }

        /**
         * Ticked enables host and port and disables the local server, debug, port and script
         * widgets; unticked does the reverse.
         */
        protected void handleRemoteCheckBox() {
            if (remoteCheckBox.getSelection()) {
                hostnameField.getTextControl(connectionPropGroup).setEnabled(true);
                portField.getTextControl(connectionPropGroup).setEnabled(true);
                setNonRemoteServerSettingState(false);
            }
            else {
                hostnameField.getTextControl(connectionPropGroup).setEnabled(false);
                portField.getTextControl(connectionPropGroup).setEnabled(false);
                setNonRemoteServerSettingState(true);
            }
        }

        private void setNonRemoteServerSettingState(boolean enable) {
            serverCombo.setEnabled(enable);
            runWithDebugButton.setEnabled(enable);
            portText.setEnabled(enable);
            scriptCombo.setEnabled(enable);
        }

        /**
         * When unticked, it only stores attachDebug as false and leaves any earlier connect map in
         * the configuration.
         */
        private void updateRemoteDebugSettings(ILaunchConfigurationWorkingCopy config) {
            if (!remoteCheckBox.getSelection()) {
                config.setAttribute("attachDebug", false);
                return;
            }

            config.setAttribute("attachDebug", true);
            // For example, host "localhost" and port "8453" are stored as the map
            // {hostname=localhost, port=8453} under the JDT connect-map attribute.
            Map<String, String> attrMap = new HashMap<String, String>();
            String host = hostnameField.getStringValue();
            attrMap.put(hostnameField.getPreferenceName(), host);
            String port = portField.getStringValue();
            // Stored as typed, like the host, e.g. "8453".
            attrMap.put(portField.getPreferenceName(), port);
            config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, attrMap);
        }

        /**
         * When attachDebug is true, it ticks the checkbox, fills host and port from the stored map
         * and disables the local widgets. Otherwise it unticks the box and lets
         * handleRemoteCheckBox reset the enabled states. A CoreException is printed and leaves the
         * widgets as they were.
         */
        private void initRemoteDebug(ILaunchConfiguration config) {
            try {
                if (config.getAttribute("attachDebug", false)) {
                    remoteCheckBox.setSelection(true);
                    HashMap attrMap = (HashMap) config.getAttribute(
                            IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, (Map) null);

                    if (attrMap != null) {
                        hostnameField.getTextControl(connectionPropGroup).setEnabled(true);
                        // String concatenation turns a missing key into the text "null" instead of
                        // throwing.
                        hostnameField.getTextControl(connectionPropGroup).setText(
                                "" + attrMap.get("hostname"));
                        portField.getTextControl(connectionPropGroup).setEnabled(true);
                        portField.getTextControl(connectionPropGroup).setText(
                                "" + attrMap.get("port"));
                    }
                    // This early return skips handleRemoteCheckBox, so if the map is absent the
                    // host and port fields keep whatever enabled state they already had.
                    setNonRemoteServerSettingState(false);
                    return;
                }
                remoteCheckBox.setSelection(false);
                handleRemoteCheckBox();
            }
            catch (CoreException e) {
                e.printStackTrace();
            }

        }

        /**
         * Empty because the group's setDefaults gets defaults from the delegate.
         */
        public void setDefaults(ILaunchConfigurationWorkingCopy config) {
        }

        /**
         * Writes the selected server, the debug port text, the run-with-debug flag and the start
         * script through the delegate. It then makes the environment tab reload from the
         * configuration and sets the error message from validation. Remote settings are written
         * last.
         */
        public void performApply(ILaunchConfigurationWorkingCopy config) {
            IWeblogicServerLaunchConfiguration lc = getWeblogicServerLaunchConfiguration(config);
            lc.setServer(config, getServer());

            // The port is passed on as raw text and is not parsed here.
            String port = portText.getText();
            lc.setDebugPort(config, port);
            lc.setRunWithDebug(config, runWithDebugButton.getSelection());
            lc.setStartScript(config, scriptCombo.getText());

            // update EnhancedEnvironmentTab
            envTab.updateEnvironment(config);

            // Validation only sets the error message. The values above are stored whether or not
            // they are valid.
            verifyConfiguration(config);

            // remote debug settings
            updateRemoteDebugSettings(config);
        }

        /**
         * Repopulates every widget from the configuration with inAction off. The steps run in this
         * order: server list, labels and scripts for the chosen server, runtime labels, debug
         * port, debug checkbox, remote settings, and finally a dialog refresh.
         */
        public void initializeFrom(ILaunchConfiguration config) {
            inAction = false;
            // The combo is re-enabled before initRemoteDebug runs, which may disable it again for
            // a remote attach.
            serverCombo.setEnabled(true);
            setErrorMessage(null);

            // finds the supported servers.
            IWeblogicServerLaunchConfiguration lc = getWeblogicServerLaunchConfiguration(config);
            // The list and the combo are rebuilt together in the same order, which keeps
            // getServer's index mapping correct.
            servers = lc.getSupportedServers(config);
            serverCombo.removeAll();
            for (IServer server : servers) {
                serverCombo.add(server.getName());
            }
            IServer server = lc.getServer(config);

            IRuntime runtime = null;
            // With no stored server, the first supported one is chosen. For example, with three
            // supported servers, index 0 is selected and getServer returns servers[0]. With none,
            // server stays null.
            if (server == null) {
                if (servers.length > 0) {
                    serverCombo.select(0);
                    server = getServer();
                }
            }
            else {
                serverCombo.setText(server.getName());
            }

            if (server != null) {
                runtime = server.getRuntime();
                // The server's adapter supplies the domain path, which is used both for the label
                // and for the script list.
                IWeblogicServer weblogic = (IWeblogicServer) server.loadAdapter(
                        IWeblogicServer.class, null);
                hostLabel.setText(Messages.serverLaunchHost + " " + server.getHost());

                String label = Resources.getString("launchWizard.domainPath.label");
                serverLocationLabel.setText(label + ": " + weblogic.getDomainPath().toOSString());

                // sets the scripts.
                String[] items = getScripts(weblogic.getDomainPath());
                String setScript = lc.getStartScript(config);
                // Either way a stored script name is shown even if it is not among the listed
                // items. The branches differ only in whether the list is filled or emptied.
                if (items != null && items.length > 0) {
                    scriptCombo.setItems(items);
                    if ((setScript != null) && setScript.length() > 0)
                        scriptCombo.setText(setScript);
                    else
                        scriptCombo.clearSelection();
                }
                else {
                    scriptCombo.removeAll();
                    if ((setScript != null) && setScript.length() > 0)
                        scriptCombo.setText(setScript);
                    else
                        scriptCombo.clearSelection();
                }

            }
            else {
                hostLabel.setText(Messages.serverLaunchHost);
                serverLocationLabel.setText(Resources.getString("launchWizard.domainPath.label")
                        + ": ");
                // Without a server there is no domain folder, so the script list is emptied.
                scriptCombo.setItems(EMPTY_STRINGS);
            }

            if (runtime != null) {
                runtimeLabel.setText(Messages.serverLaunchRuntime + " " + runtime.getName());
                wlhomeLabel.setText(Resources.getString("launchWizard.weblogicHome.label") + ": "
                        + runtime.getLocation().toOSString());
            }
            else {
                runtimeLabel.setText(Messages.serverLaunchRuntime);
                wlhomeLabel.setText(Resources.getString("launchWizard.weblogicHome.label") + ": ");
            }

            // The debug port text comes straight from the delegate into the text field.
            String port = lc.getDebugPort(config);
            portText.setText(port);

            // The debug checkbox is synced first. initRemoteDebug follows, so a remote attach
            // setting can disable widgets enabled above.
            updateEnviornment(config);
            initRemoteDebug(config);

            // Updates the dialog.
            updateLaunchConfigurationDialog();
            // Listeners respond again only after every widget holds the configuration's values.
            inAction = true;
        }

        /**
         * Maps the combo selection to the supported server array. It returns null when there are
         * no servers, nothing is selected (index -1), or the index is past the end of the array.
         */
        private IServer getServer() {
            if ((servers == null) || (servers.length == 0))
                return null;
            int i = serverCombo.getSelectionIndex();
            if ((i < 0) || (i >= servers.length))
                return null;
            return servers[i];
        }

        /**
         * Each of these handlers only asks the dialog to refresh its buttons and messages.
         */
        private void handleScriptNameChange() {
            updateLaunchConfigurationDialog();
        }

        protected void handleDebugPort() {
            updateLaunchConfigurationDialog();
        }

        protected void handleLaunchOptionSelection() {
            updateLaunchConfigurationDialog();
        }

        protected void handleAllowAttachSelection() {
            updateLaunchConfigurationDialog();
        }

        protected void handleRunDebug() {
            updateLaunchConfigurationDialog();
        }

        /*
         * Intercepts the server selection
         */
        protected void handleServerSelection() {
            updateServerChange();
            updateLaunchConfigurationDialog();
        }

        /**
         * Does the same label work as initializeFrom but picks the first listed script instead of
         * a stored one. For example, a domain folder with two matching scripts selects whichever
         * File.list returned first, and that order is not sorted.
         */
        private void updateServerChange() {
            IServer server = getServer();
            IRuntime runtime = null;

            if (server != null) {
                runtime = server.getRuntime();
                hostLabel.setText(Messages.serverLaunchHost + " " + server.getHost());

                IWeblogicServer weblogic = (IWeblogicServer) getServer().loadAdapter(
                        IWeblogicServer.class, null);
                serverLocationLabel.setText(Resources.getString("launchWizard.domainPath.label")
                        + ": " + weblogic.getDomainPath().toOSString());

                // reset the scripts.
                String[] items = getScripts(weblogic.getDomainPath());
                // A missing or unreadable domain folder is treated as having no scripts.
                if (items == null)
                    items = EMPTY_STRINGS;
                scriptCombo.setItems(items);
                if (items.length > 0)
                    scriptCombo.select(0);
            }
            else {
                hostLabel.setText(Messages.serverLaunchHost);
                serverLocationLabel.setText(Resources.getString("launchWizard.domainPath.label")
                        + ": ");
                scriptCombo.setItems(EMPTY_STRINGS);
            }

            if (runtime != null) {
                runtimeLabel.setText(Messages.serverLaunchRuntime + " " + runtime.getName());
                wlhomeLabel.setText(Resources.getString("launchWizard.weblogicHome.label") + ": "
                        + runtime.getLocation().toOSString());
            }
            else {
                runtimeLabel.setText(Messages.serverLaunchRuntime);
                wlhomeLabel.setText(Resources.getString("launchWizard.weblogicHome.label") + ": ");
            }
        }

        /**
         * Only syncs the debug checkbox with the configuration's run-with-debug value; nothing
         * else about the environment is read here.
         */
        public void updateEnviornment(ILaunchConfiguration config) {
            IWeblogicServerLaunchConfiguration lc = getWeblogicServerLaunchConfiguration(config);
            boolean debug = lc.isRunWithDebug(config);
            runWithDebugButton.setSelection(debug);
        }

        /*
         * @see org.eclipse.debug.ui.ILaunchConfigurationTab#isValid(org.eclipse.debug.core.ILaunchConfiguration)
         */
        public boolean isValid(ILaunchConfiguration config) {
            IWeblogicServerLaunchConfiguration lc = getWeblogicServerLaunchConfiguration(config);

            /*
             * the launch configuration's delegate may not be a WebLogic one.
             */
            if (lc == null) {
                setErrorMessage(Resources.getString("errorServerStateInvalid"));
                return false;
            }

            IStatus status = lc.validateStartable(config);
            if (status.isOK()) {
                setErrorMessage(null);
                return true;
            }

            setErrorMessage(status.getMessage());
            return false;
        }

        /**
         * Runs the same check as isValid but returns nothing and does nothing when there is no
         * WebLogic delegate. performApply uses it only to update the error message.
         */
        protected void verifyConfiguration(ILaunchConfiguration config) {
            IWeblogicServerLaunchConfiguration lc = getWeblogicServerLaunchConfiguration(config);
            if (lc == null)
                return;

            IStatus status = lc.validateStartable(config);
            if (status.isOK())
                setErrorMessage(null);
            else
                setErrorMessage(status.getMessage());
        }

        /**
         * Lists the file names in the domain folder that end in one of the platform's shell script
         * extensions, chosen by CorePlugin.IS_WINDOWS. The result is null when the folder cannot
         * be listed.
         */
        private String[] getScripts(IPath path) {
            File folder = path.toFile();
            String[] exts = CorePlugin.IS_WINDOWS ? CorePlugin.SHELLSCRIPT_WINDOWS_EXT
                    : CorePlugin.SHELLSCRIPT_UNIX_EXT;
            FilenameFilter filter = new ScriptFilter(folder, exts);
            return folder.list(filter);
        }

        /**
         * Accepts a file name only if it sits in the folder given to the constructor and ends with
         * any entry of exts. A name matching none of the extensions is rejected.
         */
        class ScriptFilter implements FilenameFilter {

            private final String[] exts;

            private final File dir;

            // the extensions to be worked on.
            ScriptFilter(File dir, String[] exts) {
                this.dir = dir;
                this.exts = exts;
            }

            public boolean accept(File dir, String name) {
                // File.list passes the listed folder as dir, so this check passes for the folder
                // built in getScripts.
                if (!this.dir.equals(dir))
                    return false;
                for (String ext : exts) {
                    if (name.endsWith(ext))
                        return true;
                }
                return false;
            }

            /**
             * Splits a File into its parent folder and name and applies the same check. A File
             * with no parent fails the equals test.
             */
            public boolean accept(File pathname) {
                return accept(pathname.getParentFile(), pathname.getName());
            }
        }

    }
}
