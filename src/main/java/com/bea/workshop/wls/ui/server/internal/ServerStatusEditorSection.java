/*
 * A server-editor section that shows a WebLogic server's settings (home, domain path, startup
 * script, domain and server names, ports, host and config version) and a link to the admin console
 * while the server is started. createSection builds the form widgets and fills them through
 * refreshConfiguration. init registers a server listener whose state-change events queue
 * refreshConfiguration on the UI thread, and dispose removes that listener. refreshConfiguration
 * validates the server adapter first: on success it fills the value labels, and on failure it
 * disables the composite, clears the values and shows the flattened validation messages in red.
 * The hyperlinks open folders, open the startup script in a text editor through a linked file in a
 * "Servers" workspace project, or open the console in a workbench browser.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.common.ui.systemresources.ColorKey;
import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IWeblogicServer;
import com.bea.workshop.wls.core.server.ServerInfo;
import com.bea.workshop.wls.core.server.internal.ServerConfiguration;
import com.bea.workshop.wls.core.server.internal.util.BrowserLauncher;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.browser.WorkbenchBrowserSupport;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;

public class ServerStatusEditorSection extends ServerEditorSection {
    protected IServerListener listener;

    /**
     * Created on the parent rather than on the section's composite, so it sits outside the
     * collapsible section; it is set to empty text whenever validation passes.
     */
    private Label validationErrorLabel;
    private Hyperlink wlhomeValueLabel;
    private Hyperlink serverLocationValueLabel;
    /**
     * Holds the full script path built by refreshConfiguration; the edit link reads its text to
     * find the file to open.
     */
    private Label startupWeblogicLabel;
    private Hyperlink editStartupWeblogicLink;
    private Label domainNameValueLabel;
    private Label serverNameValueLabel;
    private Label portNumberValueLabel;
    private Label httpsPortValueLabel;
    private Label hostnameValueLabel;
    private Label confVersionValueLabel;
    /**
     * Enabled only when validation passes and the original server's state is STARTED; otherwise it
     * has empty text and is disabled.
     */
    private Hyperlink consoleLink;
    private Composite composite;
    private Section section;

    protected Button undeploy;

    protected Button refresh;

    protected Label state;

    /**
     * Assigned by addServerListener during init and stays null before that, which is why
     * removeServerListener checks it.
     */
    private IServerListener serverListener;


    @Override
    public void createSection(Composite parent) {
        super.createSection(parent);
        FormToolkit toolkit = getFormToolkit(parent.getDisplay());

        // TWISTIE makes the section collapsible, and it is expanded once its client composite is
        // set.
        section = toolkit.createSection(parent, Section.TWISTIE | Section.FOCUS_TITLE | Section.TITLE_BAR | Section.DESCRIPTION);
        section.setText(Resources.getString("editorPage.title"));
        section.setDescription(Resources.getString("editorPage.desc"));
        section.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Compose the section
        composite = toolkit.createComposite(section);
        GridLayout layout = new GridLayout();
        // Each row uses three cells: a label, then a value spanning two columns, or, for the
        // startup script row, a one-column value plus the edit link.
        layout.numColumns = 3;
        layout.marginHeight = 5;
        layout.marginWidth = 10;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 15;
        composite.setLayout(layout);
        GridData data = new GridData();
        composite.setLayoutData(data);
        toolkit.paintBordersFor(composite);
        section.setClient(composite);
        section.setExpanded(true);

        // validation
        GridData errorStyle = new GridData();
        validationErrorLabel = toolkit.createLabel(parent, "", SWT.NULL);
        validationErrorLabel.setLayoutData(errorStyle);
        // Pure red, so validation messages stand out from the form's normal text.
        validationErrorLabel.setForeground(
                new ColorKey(255, 0, 0).getColor());

        // weblogic home
        GridData labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        // Spans the two remaining columns so each value fills the rest of its row after the label.
        GridData valueStyle = new GridData(GridData.FILL_HORIZONTAL);
        valueStyle.horizontalSpan = 2;
        Label wlHomeLabel = toolkit.createLabel(composite, Resources.getString("editorPage.weblogicHome.label") + ":", SWT.NULL);
        wlHomeLabel.setLayoutData(labelStyle);
        wlhomeValueLabel = toolkit.createHyperlink(composite, "", SWT.NULL);
        wlhomeValueLabel.setLayoutData(valueStyle);
        
        //click on hyperlink and open the wl.home folder through the browser launcher.
        wlhomeValueLabel.addHyperlinkListener(new IHyperlinkListener() 
        {		
			public void linkExited(HyperlinkEvent e) 
			{
				
			}
			
			public void linkEntered(HyperlinkEvent e) 
			{
				
			}
			
			public void linkActivated(HyperlinkEvent e) 
			{
				// The text is the path set by refreshConfiguration; a click is ignored if that
				// path does not exist on disk, for example after a failed validation cleared it.
				String wlHomeFolder = wlhomeValueLabel.getText();
				File file = new File(wlHomeFolder);
				if (!file.exists())	
					return;
				try 
				{
					BrowserLauncher.displayURL("file://" + wlHomeFolder);
				} 
				catch (IOException e2) 
				{
					e2.printStackTrace();
				}
			}
		});	

        // server location
        Label domainHomeLabel = toolkit.createLabel(composite, Resources.getString("editorPage.domainHome.label") +":", SWT.NULL);
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        domainHomeLabel.setLayoutData(labelStyle);
        serverLocationValueLabel = toolkit.createHyperlink(composite, "", SWT.NULL);
        serverLocationValueLabel.setLayoutData(valueStyle);
        
        //click on hyperlink and open the domainhome through the browser launcher.
        serverLocationValueLabel.addHyperlinkListener(new IHyperlinkListener() 
        {		
			public void linkExited(HyperlinkEvent e) 
			{
				
			}
			
			public void linkEntered(HyperlinkEvent e) 
			{
				
			}
			
			public void linkActivated(HyperlinkEvent e) 
			{
				String serverLocationFolder = serverLocationValueLabel.getText();
				File file = new File(serverLocationFolder);
				if(!file.exists())	
					return;
				try 
				{
					BrowserLauncher.displayURL("file://" + serverLocationFolder);
				} 
				catch (IOException e2) 
				{
					e2.printStackTrace();
				}
			}
		});	
        
        // startup weblogic server script
        Label startWebLogicLabel = toolkit.createLabel(composite, Resources.getString("editorPage.startWebLogic.label")+":", SWT.NULL);
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        startWebLogicLabel.setLayoutData(labelStyle);
        startupWeblogicLabel = toolkit.createLabel(composite, "", SWT.NULL);
        // The default span of one column leaves the third cell of this row for the edit link.
        GridData midStyle = new GridData(GridData.FILL_HORIZONTAL);
        errorStyle.horizontalSpan = 1;
        startupWeblogicLabel.setLayoutData(midStyle);
        editStartupWeblogicLink = toolkit.createHyperlink(composite, Resources.getString("editorPage.startWebLogic.edit"), SWT.NULL);
        editStartupWeblogicLink.setToolTipText(Resources.getString("editorPage.startWebLogic.edit.tooltip"));
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        editStartupWeblogicLink.setLayoutData(labelStyle);
        editStartupWeblogicLink.addHyperlinkListener(new IHyperlinkListener(){
            public void linkActivated(HyperlinkEvent event) {

                // A path such as /u01/domains/base/startWebLogic.sh, built in refreshConfiguration
                // from the domain path and the script extension.
                String startupScriptName = startupWeblogicLabel.getText();
                File file = new File(startupScriptName);
                if(!file.exists())
                    return;
                IWorkspace ws = ResourcesPlugin.getWorkspace();
                // A workspace project is needed because the editor opens an IFile; it is created
                // and opened on demand so an external script can be wrapped as a workspace file.
                IProject project = ws.getRoot().getProject("Servers");

                try{
                    if (!project.exists())
                        project.create(null);
                    if (!project.isOpen())
                        project.open(null);

                    //create IFile for openEditor
                    IWeblogicServer weblogic = getWeblogicServer();
                    IPath location = new Path(startupScriptName);
                    // The link name is prefixed with the domain name, so domain "base" and script
                    // startWebLogic.sh give "base.startWebLogic.sh", keeping scripts of different
                    // domains apart in the one project.
                    IFile myFile = project.getFile(weblogic.getServerInfo().getDomainName()+"."+location.lastSegment());
                    if (!myFile.exists()) {
                        // A linked resource points at the file system location, so edits change
                        // the real script; an existing link of the same name is reused as is.
                        myFile.createLink(location, IResource.NONE, null);
                    }
                    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                    // Opened with the default text editor id, so the script is always treated as
                    // plain text whatever its extension.
                    IDE.openEditor(page, myFile, "org.eclipse.ui.DefaultTextEditor");
                }catch(CoreException e){
                    // Any CoreException from creating or opening the project, linking the file or
                    // opening the editor is shown in an error dialog with its status.
                    ErrorDialog.openError(editStartupWeblogicLink.getShell(), Resources.getString("error"), null, e.getStatus());
                }
                System.out.println(startupScriptName);
            }

            public void linkEntered(HyperlinkEvent event) {

            }

            public void linkExited(HyperlinkEvent event) {

            }

        });

        // domain name
        Label domainNameLabel = toolkit.createLabel(composite,  Resources.getString("editorPage.domainName.label")+":",SWT.NULL);
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        domainNameLabel.setLayoutData(labelStyle);
        domainNameValueLabel = toolkit.createLabel(composite, "", SWT.NULL);
        domainNameValueLabel.setLayoutData(valueStyle);
        // server name
        Label serverNameLabel = toolkit.createLabel(composite,  Resources.getString("editorPage.serverName.label")+":", SWT.NULL);
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        serverNameLabel.setLayoutData(labelStyle);
        serverNameValueLabel = toolkit.createLabel(composite, "", SWT.NULL);
        serverNameValueLabel.setLayoutData(valueStyle);
        // port
        Label portNumberLabel = toolkit.createLabel(composite, Resources.getString("editorPage.port.label")+":", SWT.NULL);
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        portNumberLabel.setLayoutData(labelStyle);
        portNumberValueLabel = toolkit.createLabel(composite, "", SWT.NULL);
        portNumberValueLabel.setLayoutData(valueStyle);
        // https port
        Label httpsPortLabel = toolkit.createLabel(composite, Resources.getString("editorPage.httpsport.label")+":", SWT.NULL);
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        httpsPortLabel.setLayoutData(labelStyle);
        httpsPortValueLabel = toolkit.createLabel(composite, "", SWT.NULL);
        httpsPortValueLabel.setLayoutData(valueStyle);
        // host name
        Label hostNameLabel = toolkit.createLabel(composite,  Resources.getString("editorPage.hosename.label")+":", SWT.NULL);
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        hostNameLabel.setLayoutData(labelStyle);
        hostnameValueLabel = toolkit.createLabel(composite, "", SWT.NULL);
        hostnameValueLabel.setLayoutData(valueStyle);
        Label confVersionLabel = toolkit.createLabel(composite, Resources.getString("editorPage.configVersion.label")+":", SWT.NULL);
        labelStyle = new GridData(SWT.NULL);
        labelStyle.minimumWidth = SWT.DEFAULT;
        confVersionLabel.setLayoutData(labelStyle);
        confVersionValueLabel = toolkit.createLabel(composite, "", SWT.NULL);
        confVersionValueLabel.setLayoutData(valueStyle);

        // Built directly instead of through the toolkit, so its foreground and background colours
        // are set by hand; it spans all three columns and stays disabled until a refresh finds the
        // server started.
        consoleLink = new Hyperlink(composite, SWT.NULL);
        consoleLink.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
        consoleLink.setBackground(composite.getBackground());
        consoleLink.setText("");
        consoleLink.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        consoleLink.setUnderlined(true);
        consoleLink.setEnabled(false);
        consoleLink.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                IWorkbenchBrowserSupport support = WorkbenchBrowserSupport.getInstance();
                try {
                    // Title such as "<browser title> [base]"; the domain name part is null if the
                    // adapter or its server info is missing.
                    String pageName = Resources.getString("editorPage.browserTitle") + " [" + getDomainName() + "]";
                    // The browser id includes the server id, so each server gets its own browser
                    // id; the workbench reuses an open browser that has the same id instead of
                    // opening another.
                    IWebBrowser browser = support.createBrowser(IWorkbenchBrowserSupport.LOCATION_BAR |
                            IWorkbenchBrowserSupport.NAVIGATION_BAR,
                            "wl-console-browser-id" + server.getId(), pageName, null);
                    // getConsoleURL returns null when the adapter or its server info is missing.
                    browser.openURL(getConsoleURL());
                } catch (PartInitException pie) {
                    String msgError  = Resources.getString("error");
                    String msgFailed = Resources.getString("editorPage.errorOpenBrowser");
                    // The dialog shows the status's children at ERROR or WARNING severity.
                    ErrorDialog dialog = new ErrorDialog(consoleLink.getShell(), msgError, msgFailed, pie.getStatus(),
                            IStatus.ERROR | IStatus.WARNING);
                    dialog.open();
                }
            }
        });

        state = toolkit.createLabel(composite, "   ", SWT.LEFT);
        // Fills the labels once at creation; later updates come from the server listener.
        refreshConfiguration();
        // Packing and redrawing after the fill lets the section size itself to the text just set.
        section.pack();
        section.update();
        section.redraw();
    }

    public void dispose() {
        // The listener is detached before the superclass disposes, while the server reference is
        // still available.
        removeServerListener();
        super.dispose();
    }

    public void init(IEditorSite site, IEditorInput input) {
        super.init(site, input);
        // The listener is added in init, before createSection runs, so events can arrive before
        // any widget exists.
        addServerListener();
    }

    private void removeServerListener() {
        // The null check covers a dispose with no earlier init.
        if (serverListener != null)
            server.getOriginal().removeServerListener(serverListener);
    }

    private void addServerListener() {
        final Runnable refreshRunnable = new Runnable() {
            public void run() {
                // A null section means the widgets are not built yet; a disposed one means the
                // editor has closed; in both cases the refresh is skipped.
                if (section != null && !section.isDisposed())
                    refreshConfiguration();
            }
        };
        serverListener = new IServerListener() {
            public void serverChanged(ServerEvent event) {
                // if the server state has changed, decide whether or not we need to update the
                //  display of the server.
                if ((event.getKind() & ServerEvent.STATE_CHANGE) == 0)
                    return;
                // The editor works on a copy, so events are matched against the original server
                // object the listener was registered on.
                if (event.getServer() != server.getOriginal())
                    return;
                // Server events may be delivered off the UI thread, and SWT widgets may only be
                // touched from the display thread, so the refresh is posted asynchronously.
                Display.getDefault().asyncExec(refreshRunnable);
            }
        };
        server.getOriginal().addServerListener(serverListener);
    }

    private IWeblogicServer getWeblogicServer() {
        // Adapts the editor's server to the WebLogic API with no progress monitor; getConsoleURL
        // and getDomainName treat a null result as "no data".
        return (IWeblogicServer)server.loadAdapter(IWeblogicServer.class, null);
    }

    private URL getConsoleURL() {
        IWeblogicServer weblogic = getWeblogicServer();
        if (weblogic == null)
            return null;
        ServerInfo info = weblogic.getServerInfo();
        if (info == null)
            return null;
        URL url = null;
        try {
            url = new URL( "http", info.getHostName() , info.getPortNumber(), "/console");
        } catch (MalformedURLException mue) {
            // should not happen
        }
        return  url;
    }

    private String getDomainName() {
        IWeblogicServer weblogic = getWeblogicServer();
        if (weblogic == null)
            return null;
        ServerInfo info = weblogic.getServerInfo();
        if (info == null)
            return null;
        return info.getDomainName();
    }

    private void refreshConfiguration() {
        IWeblogicServer weblogic = getWeblogicServer();
        // Validation decides the branch: an OK status fills every field, and any other status
        // shows its messages instead.
        IStatus domainStatus = weblogic.validate();

        if (domainStatus.isOK()) {
            // Re-enables the composite in case an earlier failed validation disabled it.
            composite.setEnabled(true);
            validationErrorLabel.setText("");

            String strWlHome = weblogic.getWeblogicHome().toOSString();
            wlhomeValueLabel.setText(strWlHome);
            wlhomeValueLabel.setToolTipText(strWlHome);

            ServerInfo info = weblogic.getServerInfo();

            String strServerLocation = weblogic.getDomainPath().toOSString();
            serverLocationValueLabel.setText(strServerLocation);
            serverLocationValueLabel.setToolTipText(strServerLocation);
            // The separator is always "/", so domain path /u01/domains/base with extension sh
            // gives /u01/domains/base/startWebLogic.sh.
            startupWeblogicLabel.setText(strServerLocation + "/" +
                    "startWebLogic" + "." + CorePlugin.getScriptExtension());
            domainNameValueLabel.setText(info.getDomainName());
            serverNameValueLabel.setText(info.getServerName());
            portNumberValueLabel.setText(Integer.toString(info.getPortNumber()));
            // -1 marks an unset HTTPS port, which is shown as an empty value instead of the
            // number.
            httpsPortValueLabel.setText((info.getHttpsPort() != -1)? Integer.toString(info.getHttpsPort()):"");
            String hostname = info.getHostName();
            // A host recognised as local gets a localized suffix, so "localhost" is shown as
            // "localhost (local)" in an English locale.
            if (ServerConfiguration.isLocalHost(hostname)) {
                hostnameValueLabel.setText(hostname +" ("+Resources.getString("local")+")");
            } else {
                hostnameValueLabel.setText(hostname);
            }
            confVersionValueLabel.setText(info.getConfigVersion());

            // The state is read from the original server because state-change events on it trigger
            // this refresh, so the link follows start and stop.
            if (server.getOriginal().getServerState() == IServer.STATE_STARTED) {
                consoleLink.setText(Resources.getString("editorPage.link.console"));
                consoleLink.setEnabled(true);
            } else {
                consoleLink.setText("");
                consoleLink.setEnabled(false);
            }
        } else {
            composite.setEnabled(false);
            // Caps the joined message at about 120 characters so the red label stays on a readable
            // line; the full text is also set as the tooltip.
            String error = flatten(domainStatus, 120);
            validationErrorLabel.setText(error);
            validationErrorLabel.setToolTipText(error);
            wlhomeValueLabel.setText("");
            serverLocationValueLabel.setText("");
            domainNameValueLabel.setText("");
            serverNameValueLabel.setText("");
            portNumberValueLabel.setText("");
            httpsPortValueLabel.setText("");
            hostnameValueLabel.setText("");
            confVersionValueLabel.setText("");
            consoleLink.setText("");
            consoleLink.setEnabled(false);
        }
    }

    /**
     * Joins the messages of a status and of its first child, that child's first child, and so on,
     * separated by spaces. Siblings after the first child are dropped. The length is checked
     * before each append, so the result can exceed len by the last message. Example: root "Invalid
     * domain" with first child "config.xml not found" gives "Invalid domain config.xml not found".
     */
    private String flatten(IStatus status, int len) {
        StringBuffer buffer = new StringBuffer();
        IStatus cur = status;
        while (buffer.length() < len) {
            // A space is added only between messages, never before the first one.
            if (buffer.length() > 0)
                buffer.append(" ");
            buffer.append(cur.getMessage());
            IStatus[] children = cur.getChildren();
            // Stops at a status with no children, so a status without children yields just its own
            // message.
            if (children == null || children.length < 1)
                break;
            cur = children[0];
        }
        return buffer.toString();
    }
}
