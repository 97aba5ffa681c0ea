/*
 * Offers a wizard page where the user picks a WebLogic domain directory to upgrade. Each edit of
 * the path combo, whether typed or chosen through the browse dialog, is written straight into the
 * "domain-upgrade" object from the task model, and the fragment is then refreshed. bindTaskModels
 * has to run before drainModels or any combo edit, because both use that object. On finish the
 * upgrade is applied and the server working copy is pointed at the domain path; if the copy then
 * fails validation, a CoreException is raised.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.wls.core.server.CorePlugin;
import com.bea.workshop.wls.core.server.IWeblogicDomainUpgrade;
import com.bea.workshop.wls.core.server.IWeblogicServerWorkingCopy;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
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

/**
 * WorkingCopy attribute mapping for server ui upgrade wizard page.
 * 
 * @see IServerWorkingCopy
 */
public class WeblogicUpgradeDomainWizardFragment extends BaseWizardFragment {

//----- Members.

  private DirectoryDialog   browseDialog;
  private Combo             newPathCombo;
  private IWeblogicDomainUpgrade  configurator;

//----- Base class.

  @Override
  protected void bindTaskModels() {
    configurator = (IWeblogicDomainUpgrade) getTaskModel().getObject("domain-upgrade");
    // Calling hashCode throws NullPointerException at once when the task model holds no
    // "domain-upgrade" object, so the failure appears here rather than later in a listener.
    configurator.hashCode(); // null check
  }

  @Override
  protected void unbindTaskModels() {

  }
	
  @Override
  protected void drainModels() {
    // Setting the combo text fires its modify listener, so this also passes through
    // updateUpgradePath and writes the path back into the configurator.
    newPathCombo.setText(configurator.getDomainPath().toOSString());
  }
  
  @Override
  protected IStatus validate() {
    // A null configurator is reported as not initialised instead of OK.
    if (configurator == null)
      return STATUS_NOT_INIT;
    return Status.OK_STATUS;
  }

  @Override
  public String getDescription() {
    return Resources.getString("upgradeWizard.desc");
  }

  @Override
  public String getTitle() {
    return Resources.getString("upgradeWizard.title");
  }

//----- Event handlers.

  @Override
  public void widgetDisposed(DisposeEvent e) {
    browseDialog = null;
    newPathCombo = null;

    // The widgets are gone once disposed, so the page is marked incomplete as well as losing its
    // references.
    setComplete(false);
  }

  @Override
  public void createContent(Composite parent, IWizardHandle handle) {
    browseDialog = new DirectoryDialog(parent.getShell());

    Group pathBar = new Group(parent, SWT.SHADOW_ETCHED_IN);
	pathBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	pathBar.setText(Resources.getString("serverWizard.label.upgradeDomain"));
	pathBar.setLayout(new GridLayout(2, false));

    // Domain path label and entry.
    Label label = new Label(pathBar, SWT.WRAP);
    // The label spans both grid columns, so it sits on its own row above the combo and the browse
    // button.
    GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false, 2, 1);
    label.setLayoutData(gridData);
    label.setText(Resources.getString("serverWizard.label.domainpath") + ":");

	newPathCombo = new Combo(pathBar, SWT.DROP_DOWN);
	gridData = new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1);
	gridData.minimumWidth = 300;
	newPathCombo.setLayoutData(gridData);
    newPathCombo.addModifyListener(new ModifyListener()
    {
        public void modifyText(ModifyEvent e) {
        	updateUpgradePath();
	    }
	});

	Button browseButton = new Button(pathBar, SWT.PUSH);
	browseButton.setText(Resources.getString("serverWizard.label.browse"));
    browseButton.setLayoutData(new GridData());

    browseButton.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // Clicks are ignored unless isInAction reports true.
          if (!isInAction())
            return;
	      popBrowse(newPathCombo);
        }
      });

	pathBar.pack();
  }

  private void popBrowse(Combo path)
  {
    // The dialog opens at the path currently typed; SWT returns null on cancel, which leaves the
    // combo unchanged.
    browseDialog.setFilterPath(path.getText());
    String res = browseDialog.open();

    if (res != null)
      path.setText(res);
  }

  private void updateUpgradePath() {
    configurator.setDomainPath(new Path(newPathCombo.getText()));
    updateFragment();
  }

  public void performFinish(IProgressMonitor monitor) throws CoreException {
    IServerWorkingCopy                serverWC;
    IWeblogicServerWorkingCopy        weblogicWC;

    serverWC = (IServerWorkingCopy) getTaskModel().getObject("server");
    weblogicWC = (IWeblogicServerWorkingCopy) serverWC.getAdapter(IWeblogicServerWorkingCopy.class);
    // getDomainPath is read only after apply has run, so the server receives the path as the
    // configurator holds it at that point.
    configurator.apply(monitor);
    weblogicWC.setDomainPath(configurator.getDomainPath());
    if (!weblogicWC.validate().isOK())
    {
      String msg = Resources.getString("errUpgradeFailed");
      // validate is called a second time to build the status, instead of reusing the first result.
      MultiStatus status = CorePlugin.createMultiStatus(msg, new IStatus[] {weblogicWC.validate()});
      throw new CoreException(status);
    }
  }
}
