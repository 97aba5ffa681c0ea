/*
 * Builds an SWT form for editing a library module reference: a name field with a browse button,
 * spec and impl version fields, and a check box that allows newer versions. Every text change goes
 * through one shared modify listener into refresh. Refresh enables the spec version only when the
 * name is non-blank, and the impl version only when the spec version is non-blank, and it blanks
 * any field it disables. getLibraryModuleRef reads the widgets back into a new reference, while
 * setLibraryModuleRef and the browse dialog push values in. Typed or pasted name input is filtered
 * so that path, wildcard and similar characters are kept out.
 */
package com.bea.workshop.wls.ui.j2eelib.internal;

import com.bea.workshop.common.ui.util.SwtUtil;
import com.bea.workshop.wls.core.j2eelib.LibraryModule;
import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.Version;
import com.bea.workshop.wls.ui.j2eelib.BrowseLibraryModulesDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class LibraryModuleRefPanel extends Composite {
  /**
   * Fixed at construction and handed unchanged to the browse dialog each time it is opened.
   */
  private boolean                 webOnly;
  private Label                   nameLabel;
  private Text                    nameTextField;
  private Text                    specVersionTextField;
  private Label                   specVersionLabel;
  private Text                    implVersionTextField;
  private Label                   implVersionLabel;
  private Button                  browseButton;
  private Button                  newerVersionCheckBox;
  /**
   * A single shared instance, so that clearIfDisabled can detach and reattach it around its own
   * setText calls.
   */
  private ModifyListener          modifyListener;

  public LibraryModuleRefPanel(Composite parent, int style, boolean webOnly) {
      super(parent, style);
      
      this.webOnly = webOnly;
      
      //
      // Create name, spec version and impl version text fields, with labels
      // 
      this.setLayout(new GridLayout(2, false));

      this.modifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent event) {
            refresh();
        }
      };
      
      this.nameLabel = new Label(this, SWT.NONE);
      this.nameLabel.setText(Resources.nameLabel);
      this.nameLabel.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 2));
      this.nameTextField = new Text(this, SWT.BORDER);
      this.nameTextField.setLayoutData(SwtUtil.gdhfill());
      this.nameTextField.addModifyListener(this.modifyListener);
      // The verify listener runs before the text changes, so verifyNameText can veto or trim the
      // input.
      this.nameTextField.addVerifyListener(new VerifyListener() {
        public void verifyText(VerifyEvent evt) {
          verifyNameText(evt);
        }
      });
      this.browseButton = new Button(this, SWT.PUSH);
      this.browseButton.setText(Resources.browseButtonLabel);
      SelectionListener browseListener = new SelectionAdapter() {
          public void widgetSelected(SelectionEvent evt) {
              performBrowse();
          }
      };
      this.browseButton.addSelectionListener(browseListener);
      this.specVersionLabel = new Label(this, SWT.NONE);
      this.specVersionLabel.setText(Resources.specVersionLabel);
      this.specVersionLabel.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 2));
      this.specVersionTextField = new Text(this, SWT.BORDER);
      this.specVersionTextField.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 2));
      this.specVersionTextField.addModifyListener(this.modifyListener);
      this.implVersionLabel = new Label(this, SWT.NONE);
      this.implVersionLabel.setText(Resources.implVersionLabel);
      this.implVersionLabel.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 2));
      this.implVersionTextField = new Text(this, SWT.BORDER);
      this.implVersionTextField.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 2));
      this.implVersionTextField.addModifyListener(this.modifyListener);
      this.newerVersionCheckBox = new Button(this, SWT.CHECK);
      this.newerVersionCheckBox.setText(Resources.allowNewerVersions);
      this.newerVersionCheckBox.setLayoutData(SwtUtil.hspan(SwtUtil.gdhfill(), 2));
      
      // Sets the initial enabled state; with an empty name, both version fields start disabled.
      refresh();
  }

  /**
   * Builds a fresh reference from the current widget contents. The name is trimmed, and version()
   * turns a blank field into null, so a disabled (blanked) version field yields null.
   */
  public LibraryModuleRef getLibraryModuleRef() {
      String  name         = this.nameTextField.getText().trim();
      Version specVersion  = version(this.specVersionTextField);
      Version implVersion  = version(this.implVersionTextField);
      boolean allowNewer   = this.newerVersionCheckBox.getSelection();
      
      return new LibraryModuleRef(name, specVersion, implVersion, allowNewer);
  }
  
  /**
   * Setting the name fires the modify listener, so refresh enables the spec field before its text
   * is set. This name, spec, impl order matters: if the reference has a blank name, the spec text
   * set here is blanked again by refresh. A null version leaves its field's current text in place.
   */
  public void setLibraryModuleRef(LibraryModuleRef ref) {
      this.nameTextField.setText(ref.getName());
      
      Version specVersion = ref.getSpecificationVersion();
      
      if (specVersion != null) {
          this.specVersionTextField.setText(specVersion.toString());
      }
      
      Version implVersion = ref.getImplementationVersion();
      
      if (implVersion != null) {
          this.implVersionTextField.setText(implVersion.toString());
      }
      
      boolean allowNewer = ref.getAllowNewerVersions();
      
      this.newerVersionCheckBox.setSelection(allowNewer);
  }
  
  /**
   * Opens the library browse dialog and, on OK, overwrites every field with the chosen module's
   * values. Missing versions become empty text, and the newer-versions box is cleared.
   */
  private void performBrowse() {
      BrowseLibraryModulesDialog dialog = new BrowseLibraryModulesDialog(this.getShell(), this.webOnly);
      
      if (dialog.open() == Window.OK) {
          LibraryModule libmodule = dialog.getLibraryModule();
          String        name      = libmodule.getName();
          Version       specVersion = libmodule.getSpecificationVersion();
          Version       implVersion = libmodule.getImplementationVersion();
          
          // Setting the name first triggers refresh, which enables the spec field so the text set
          // next is not blanked.
          this.nameTextField.setText(name);
          
          if (specVersion != null) {
              this.specVersionTextField.setText(specVersion.toString());
          }
          else {
              this.specVersionTextField.setText("");
          }
          
          if (implVersion != null) {
              this.implVersionTextField.setText(implVersion.toString());
          }
          else {
              this.implVersionTextField.setText("");
          }
          
          this.newerVersionCheckBox.setSelection(false);
          
          // Re-evaluates enablement once all fields hold their final values.
          this.refresh();
      }
  }
  
  /**
   * A verify event carrying exactly one character is treated as a keystroke and vetoed outright if
   * illegal. Any other length, including the empty text of a deletion, is treated as a paste and
   * truncated.
   */
  private void verifyNameText(VerifyEvent evt) {
      if (evt.text.length() != 1) {
          //
          // e.g. for paste events -- make sure that the text we put into the text
          // widget doesn't contain any illegal characters
          //
          int illegalCharacterPosition = -1;
          // Example: pasting "lib:1" inserts only "lib", because the colon at index 3 cuts the
          // text there; pasting ":x" inserts nothing.
          int n = evt.text.length();
          
          for (int i = 0; i < n; ++i) {
              if (isIllegalNameCharacter(evt.text.charAt(i))) {
                  illegalCharacterPosition = i;
                  break;
              }
          }
          
          if (illegalCharacterPosition != -1) {
              //
              // we've got a paste and it contains illegal characters. drop
              // everything from the first illegal character onward.
              //
              evt.text = evt.text.substring(0, illegalCharacterPosition);
          }
          
          return;
      }
      
      // Tests evt.character rather than evt.text; setting doit to false cancels the keystroke and
      // leaves the field unchanged.
      if (isIllegalNameCharacter(evt.character)) {
          evt.doit = false;
      }
  }
 
  /**
   * Rejects the nine characters listed; every other character, including spaces, is allowed.
   */
  private static boolean isIllegalNameCharacter(char ch) {
      return ((ch == '/')  ||
              (ch == '\\') ||
              (ch == ':')  ||
              (ch == '*')  ||
              (ch == '?')  ||
              (ch == '"')  ||
              (ch == '<')  ||
              (ch == '>')  ||
              (ch == '|'));
  }
  
  /**
   * Spec enablement is computed before impl because blanking the spec field can turn impl off too.
   * For example, deleting the name blanks spec, which then disables and blanks impl in the same
   * pass.
   */
  private void refresh() {
      //
      // the spec version is disabled if there is no text in the name text field.
      // 
      // the impl version is disabled if there is no text in the spec version text field.
      //
      
      boolean specVersionEnabled = (this.nameTextField.getText().trim().length() > 0);
   
      this.specVersionLabel.setEnabled(specVersionEnabled);
      this.specVersionTextField.setEnabled(specVersionEnabled);
      clearIfDisabled(this.specVersionTextField);
      
      // Read after clearIfDisabled, so a spec field that was just blanked disables impl.
      boolean implVersionEnabled = (this.specVersionTextField.getText().trim().length() > 0);
      
      this.implVersionLabel.setEnabled(implVersionEnabled);
      this.implVersionTextField.setEnabled(implVersionEnabled);
      clearIfDisabled(this.implVersionTextField);
  }
  
  /**
   * Detaches the shared listener while blanking, so this setText does not re-enter refresh.
   */
  private void clearIfDisabled(Text textfield) {
      if (!textfield.isEnabled()) {
          textfield.removeModifyListener(this.modifyListener);
          textfield.setText("");
          textfield.addModifyListener(this.modifyListener);
      }
  }
  
  /**
   * Returns null for empty or whitespace-only text; otherwise it hands the trimmed text to the
   * Version constructor, which does the parsing.
   */
  private static Version version(Text textField) {
      String trimmed = textField.getText().trim();
      
      if (trimmed.length() == 0) {
          return null;
      }
      else {
          return new Version(trimmed);
      }
  }

  /**
   * NLS loads the message bundle named after the panel class and assigns each public static field
   * by its name.
   */
  private static final class Resources extends NLS {
      public static String nameLabel;
      public static String browseButtonLabel;
      public static String specVersionLabel;
      public static String implVersionLabel;
      public static String allowNewerVersions;
      
      static {
          NLS.initializeMessages(LibraryModuleRefPanel.class.getName(), Resources.class);
      }
  }
}
