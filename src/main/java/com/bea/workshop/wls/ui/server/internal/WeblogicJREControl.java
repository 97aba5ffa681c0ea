/*
 * Builds an SWT group that lets the user pick the JRE for a server runtime in one of three ways:
 * the server's own default, the workspace default JRE, or one specific installed JRE chosen from a
 * read-only combo. Each choice is stored as an IPath in the path field: null for the default, the
 * single JRE container segment for the workspace JRE, or container/typeId/vmId for a specific VM.
 * drainModels pushes a stored path back into the widgets. User selections rewrite path and then
 * call every registered listener, which reads the result through getPath. A push button opens the
 * Installed JREs preference page and reloads the combo when that page is confirmed.
 */
package com.bea.workshop.wls.ui.server.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;

public class WeblogicJREControl 
                              implements IPathControl{
	private static final String PREF_VMPREFE_PAGE = "org.eclipse.jdt.debug.ui.preferences.VMPreferencePage"; //$NON-NLS-1$
    private static final String PREF_JAVA_BASE_PREF_PAGE = "org.eclipse.jdt.ui.preferences.JavaBasePreferencePage"; //$NON-NLS-1$
	private PreferenceDialog jreDialog;

	private Combo jreCombo;
    /**
     * IVMInstall objects in the same order as jreNames, so a combo index maps straight to a VM
     * through get or indexOf.
     */
    private ArrayList installedJREs;
    private String[] jreNames;
    private int defaultVMIndex;
	private Button weblogicJREButton;
	private Button workspaceJREButton;
	private Button specifiedJREButton;
    /**
     * This starts false, so every widget listener returns early until drainModels has run once.
     * drainModels also clears it while it sets widgets so that its own updates do not reach the
     * listeners.
     */
    private boolean	inAction;
	private static final String STANDARD_VM_CON = "org.eclipse.jdt.launching.JRE_CONTAINER"; //$NON-NLS-1$

	private String desc;
	private IPath path;    
    private List listeners = new ArrayList();
    private Group border;
	/**
	 * The group must exist before createJREControls fills it. The buttons exist only after the
	 * constructor, so methods that touch them must not be called before then.
	 */
	public WeblogicJREControl(Composite content) {
        border = new Group(content, SWT.SHADOW_ETCHED_IN);
        border.setText(Resources.getString("runtimeWizard.label.JRE")); //$NON-NLS-1$
        border.setLayout(new GridLayout(3, false));
		createJREPreferencePage(content);
		createJREControls(border);
	}	
	
	/**
	 * Shows vmDesc in the default button's label and selects the radio matching the segment count
	 * of vmPath. Segment count 0 or a null path selects the default button, 1 or 2 selects the
	 * workspace button, and 3 or more selects the specific button. The path field itself is not
	 * changed here.
	 */
	public void drainModels(String vmDesc, IPath vmPath) {
        inAction = false;
        weblogicJREButton.setText(Resources.getString("runtimeWizard.defaultJRE", vmDesc)); //$NON-NLS-1$
		//Determine now what is selected
		IPath selectedVM = vmPath;
		if (selectedVM == null || selectedVM.segmentCount()==0)
		{
		
			weblogicJREButton.setSelection(true);
			workspaceJREButton.setSelection(false);
			specifiedJREButton.setSelection(false);
			jreCombo.setEnabled(false);
		}
		else if (selectedVM.segmentCount()==1 || selectedVM.segmentCount()==2)
		{
			weblogicJREButton.setSelection(false);
			workspaceJREButton.setSelection(true);
			specifiedJREButton.setSelection(false);
			jreCombo.setEnabled(false);
		}
		else
		{
			weblogicJREButton.setSelection(false);
			workspaceJREButton.setSelection(false);
			specifiedJREButton.setSelection(true);
			jreCombo.setEnabled(true);
			// Segment 2 is the VM id that updateRuntimeVMInstall appends. It is looked up within
			// the install type of segment 1.
			String vmId = selectedVM.segment(2);
			//Select the appropriate one in the drop down menu
			IVMInstall vm = null;
			// The loop does not stop at the first match, so if several types share the id, the
			// last match wins.
			for (IVMInstallType type : JavaRuntime.getVMInstallTypes()) {
				if (type.getId().equals(selectedVM.segment(1)))
					vm = type.findVMInstall(vmId);
			}
			// If no VM is found, indexOf returns -1, which SWT's Combo.select ignores, so the
			// previous combo selection stays.
			jreCombo.select(installedJREs.indexOf(vm));
		}
        inAction = true;
	}

    private boolean isInAction()
    {
        return inAction;
    }
	/**
	 * refreshJREList runs first so jreNames and defaultVMIndex are ready before the combo is
	 * built. jreCombo is still null at that point, so the refresh skips its own combo update.
	 */
	private Control createJREControls(Composite border) {
	    refreshJREList();
	    
	    weblogicJREButton = new Button(border, SWT.RADIO);
	    weblogicJREButton.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 3, 1));
	    weblogicJREButton.setText(Resources.getString("runtimeWizard.defaultJRE", "")); //$NON-NLS-1$ //$NON-NLS-2$
	    weblogicJREButton.addSelectionListener(new SelectionAdapter()
	        {
	            public void widgetSelected(SelectionEvent event)
                {
                    if(!isInAction())
                        return;
                    selectWeblogicJRE();
                }
	        });
	    workspaceJREButton = new Button(border, SWT.RADIO);
	    workspaceJREButton.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 3, 1));

	    // Reads the workspace default VM's name for the label, which assumes a default VM is set.
	    String jdkName = JavaRuntime.getDefaultVMInstall().getName();
	    workspaceJREButton.setText(Resources.getString("runtimeWizard.workspaceJRE", jdkName)); //$NON-NLS-1$
	    workspaceJREButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent event)
                {
                    if(!isInAction())
                        return;
                    selectWorkspaceJRE();
                }
			});

	  specifiedJREButton = new Button(border, SWT.RADIO);
	    specifiedJREButton.setText(Resources.getString("runtimeWizard.alternateJRE")+":"); //$NON-NLS-1$ //$NON-NLS-2$
	    specifiedJREButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent event)
                {
                    if(!isInAction())
                        return;
                    selectSpecificJRE();
                }
	            
			});
		// The default radio starts selected and the combo starts disabled. drainModels later sets
		// both from the stored path.
		weblogicJREButton.setSelection(true);
	    // JRE selections
	    jreCombo = new Combo(border, SWT.READ_ONLY | SWT.DROP_DOWN);
	    jreCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	    jreCombo.setItems(jreNames);
	    jreCombo.select(defaultVMIndex);
		jreCombo.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
                {
                    if(!isInAction())
                        return;
                    updateRuntimeVMInstall();
                }
			
			});
		jreCombo.setEnabled(false);

        Button buttonJreSelections = new Button(border, SWT.PUSH);
        buttonJreSelections.setText(Resources.getString("runtimeWizard.label.installedJREs")); //$NON-NLS-1$
        buttonJreSelections.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if(!isInAction())
                    return;
                popJREDialog();
            }
        });
        
		return border;
	}
	
	/**
	 * Builds a preference dialog holding only the VM preference page, which is found as a child of
	 * the Java base page in the workbench preference tree.
	 */
	private void createJREPreferencePage(Composite content)
	{
        PreferenceManager rootManager = PlatformUI.getWorkbench().getPreferenceManager();
        IPreferenceNode node = rootManager.find(PREF_JAVA_BASE_PREF_PAGE).findSubNode(PREF_VMPREFE_PAGE);
        PreferenceManager manager = new PreferenceManager();  
        manager.addToRoot(node);      
        jreDialog = new PreferenceDialog(content.getShell(), manager);
	}
    
    /**
     * Flattens the installs of every VM install type, keeping the type order, into installedJREs
     * with a matching jreNames array. If the workspace default is not in that list, defaultVMIndex
     * becomes -1.
     */
    private void refreshJREList() {
        installedJREs = new ArrayList();
        IVMInstall defaultVM = JavaRuntime.getDefaultVMInstall();
        
        IVMInstallType[] vmTypes = JavaRuntime.getVMInstallTypes();
        int cnt = vmTypes.length;
        
        for (int i = 0; i < cnt; i++) {
            IVMInstallType vmType = vmTypes[i];
            IVMInstall[] jres = vmType.getVMInstalls();
            int cnt2 = jres.length;
            for (int j = 0; j < cnt2; j++) {
                installedJREs.add(jres[j]);
            }
        }
        

        int count = installedJREs.size();
        jreNames = new String[count];
        for (int i = 0; i < count; i++) {
            IVMInstall vm = (IVMInstall) installedJREs.get(i);
            jreNames[i] = vm.getName();
        }
        defaultVMIndex = installedJREs.indexOf(defaultVM);
        // Once the combo exists, a refresh resets its selection to the workspace default. It does
        // not update path or notify listeners.
        if (jreCombo != null) {
            jreCombo.setItems(jreNames);
            jreCombo.select(defaultVMIndex);
        }
        
    }
    
    /**
     * Builds a new dialog each time, on the group's shell, replacing the one from the constructor.
     */
    private void popJREDialog() {
        
        PreferenceManager rootManager = PlatformUI.getWorkbench().getPreferenceManager();
        IPreferenceNode node = rootManager.find(PREF_JAVA_BASE_PREF_PAGE).findSubNode(PREF_VMPREFE_PAGE);
        PreferenceManager manager = new PreferenceManager();  
        manager.addToRoot(node);      
		jreDialog = new PreferenceDialog(border.getShell(), manager);        

        int result = jreDialog.open();
        // if the dialog was confirmed, reload the list of installed JREs
        if (result == Window.OK) {
            refreshJREList();
        }
    }
	
	/**
	 * Turns the combo's current index into a full container path, so it relies on the combo having
	 * a selection. For example, a VM with type id T and id V gives JRE_CONTAINER/T/V, a
	 * three-segment path that drainModels reads back as a specific JRE.
	 */
	private void updateRuntimeVMInstall() {
		int sel = jreCombo.getSelectionIndex();
		IVMInstall vm = (IVMInstall) installedJREs.get(sel);
		path = new Path(STANDARD_VM_CON).append(vm.getVMInstallType().getId()).append(vm.getId());
	    notifyAction();
	}
	
	private void selectWeblogicJRE()
	{
        jreCombo.setEnabled(false);
		path    = null;
		notifyAction();
	}
	
	private void selectWorkspaceJRE()
	{
        jreCombo.setEnabled(false);
		path    = new Path(STANDARD_VM_CON);
        notifyAction();
	}
	
	/**
	 * Enabling the combo and writing its current entry means choosing this radio produces a
	 * specific path at once, before the user changes the combo.
	 */
	private void selectSpecificJRE()
	{
        jreCombo.setEnabled(true);
		updateRuntimeVMInstall();
	}    
	
	/**
	 * Only the default button's label uses the description. drainModels sets that label but leaves
	 * desc unchanged.
	 */
	public void setDesc(String s) {
		this.desc = s;
        weblogicJREButton.setText(Resources.getString("runtimeWizard.defaultJRE", s)); //$NON-NLS-1$
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Stores the path only. Widgets and listeners are not updated until drainModels is called with
	 * it.
	 */
	public void setPath(IPath path) {
		this.path = path;	
	}

	public IPath getPath() {
		return path;
	}    
    /**
     * Null is ignored, while a listener added twice is called twice per change.
     */
    public void addActionListener(IPathControl.ActionListener listener) {
        if(listener == null)
            return;
        listeners.add(listener);
    }
    /**
     * Listeners run in the order they were added and get no arguments, so each one must call
     * getPath to read the new choice.
     */
    protected void notifyAction()
    {
        for(Iterator itor=listeners.iterator(); itor.hasNext(); )
        {
        	IPathControl.ActionListener lnr = (IPathControl.ActionListener)itor.next();
        	lnr.actionPerformed();
        }
    }    	
    public Control getRootControl()
    {
        return border;
    }
}
