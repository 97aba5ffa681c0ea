/*
 * Lets the user choose the directory for a new WebLogic domain and, when the wizard finishes,
 * creates that domain and points the server working copy at it. bindTaskModels takes the domain
 * configurator from the task model. drainModels copies the configurator's path into the combo, and
 * every edit of the combo writes the path back through updateNewPath. validate delegates to the
 * configurator. performFinish applies the configurator and then checks the server. Binding must
 * come first, since drainModels, updateNewPath and performFinish dereference the configurator
 * without a null check.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IWeblogicDomainConfigurator;
import com.bea.workshop.wls.core.server.IWeblogicServerWorkingCopy;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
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
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;

public class WeblogicNewDomainWizardFragment extends BaseWizardFragment {

    private DirectoryDialog browseDialog;
    private Combo newPathCombo;

    private IWeblogicDomainConfigurator configurator;

    public WeblogicNewDomainWizardFragment() {
    }

    @Override
    protected void bindTaskModels() {
        configurator = (IWeblogicDomainConfigurator) getTaskModel().getObject("domain-configurator");
        // Calling a method on the result throws NullPointerException at once if the task model has
        // no "domain-configurator" entry, so the failure shows at binding rather than at a later
        // edit.
        configurator.hashCode(); // null check
    }

    @Override
    protected void unbindTaskModels() {
    }

    @Override
    protected IStatus validate() {
        // Before binding, the page reports STATUS_NOT_INIT instead of asking the configurator.
        if (configurator == null)
            return STATUS_NOT_INIT;
        return configurator.validate();
    }

    @Override
    protected void drainModels() {

        // Setting the combo text raises SWT's modify event, so this also runs updateNewPath, which
        // writes the same path back and calls updateFragment.
        final String domainPath = configurator.getDomainPath().toOSString();
        newPathCombo.setText(domainPath);
    }

    public String getDescription() {
        return Resources.getString("newDomainWizard.desc");
    }

    public String getTitle() {
        return Resources.getString("newDomainWizard.label");
    }

    public void createContent(Composite parent, IWizardHandle handle) {
        browseDialog = new DirectoryDialog(parent.getShell());

        Group pathBar = new Group(parent, SWT.SHADOW_ETCHED_IN);
        pathBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        pathBar.setText(Resources.getString("serverWizard.label.newDomain"));
        pathBar.setLayout(new GridLayout(2, false));

        Label label = new Label(pathBar, SWT.WRAP);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false, 2, 1);
        label.setLayoutData(gridData);
        label.setText(Resources.getString("serverWizard.label.domainpath") + ":");
        newPathCombo = new Combo(pathBar, SWT.SINGLE);
        gridData = new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1);
        gridData.minimumWidth = 300;
        newPathCombo.setLayoutData(gridData);
        // Unlike the browse button, this listener has no isInAction check, so programmatic changes
        // to the text also reach the configurator.
        newPathCombo.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                updateNewPath();
            }
        });
        Button browseButton = new Button(pathBar, SWT.PUSH);
        browseButton.setText(Resources.getString("serverWizard.label.browse"));
        browseButton.setLayoutData(new GridData());
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (!isInAction())
                    return;
                popBrowse(newPathCombo);
            }
        });

        pathBar.pack();

    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        // Only the widget references are dropped and the page is marked incomplete; the
        // configurator stays bound.
        browseDialog = null;
        newPathCombo = null;
        setComplete(false);
    }

    /**
     * The dialog opens at the directory currently typed. If the user cancels, open returns null
     * and the text is kept. A chosen directory is written into the combo, which fires the modify
     * listener and so updates the configurator.
     */
    private void popBrowse(Combo path) {
        browseDialog.setFilterPath(path.getText());
        String res = browseDialog.open();
        if (res != null)
            path.setText(res);

    }

    private void updateNewPath() {
        // The raw text becomes a Path without checks, so an empty combo gives an empty path;
        // judging it is left to configurator.validate.
        final IPath path = new Path(newPathCombo.getText());

        configurator.setDomainPath(path);
        updateFragment();
    }

    @Override
    public void performFinish(IProgressMonitor monitor) throws CoreException {
        // The task model must hold a "server" entry whose working copy adapts to
        // IWeblogicServerWorkingCopy. apply runs first so that the domain exists before the server
        // is pointed at it and validated. On failure, the server's status is wrapped in a
        // MultiStatus under the errNewDomainFailed message and thrown.
        IServerWorkingCopy server = (IServerWorkingCopy) getTaskModel().getObject("server");
        IWeblogicServerWorkingCopy weblogic = (IWeblogicServerWorkingCopy) server
                .getAdapter(IWeblogicServerWorkingCopy.class);

        configurator.apply(monitor);

        weblogic.setDomainPath(configurator.getDomainPath());

        if (!weblogic.validate().isOK()) {
            final String msg = Resources.getString("errNewDomainFailed");
            final MultiStatus status = CorePlugin.createMultiStatus(msg, new IStatus[] { weblogic
                    .validate() });
            throw new CoreException(status);
        }
    }

}
