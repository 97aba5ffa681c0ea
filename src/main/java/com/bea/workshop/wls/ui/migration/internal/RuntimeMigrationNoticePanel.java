/*
 * Composite showing a bold label beside a wrapping note text; both strings are loaded from a
 * message bundle named after this class.
 */
package com.bea.workshop.wls.ui.migration.internal;

import com.bea.workshop.common.ui.systemresources.FontKey;
import com.bea.workshop.common.ui.util.SwtUtil;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**  
 * A panel that displays a note.
 */
public final class RuntimeMigrationNoticePanel extends Composite
{
	private final Label noticeLabel;
	private final Label noticeText;
	
	/**
	 * Creates a notice panel.
	 * 
	 * @param parent parent composite
	 */
	public RuntimeMigrationNoticePanel(Composite parent, int style)
	{
		super(parent, style);		
		
		// Just one row with a possibly large notice text.
		this.setLayout(new GridLayout(2, false));
		this.setLayoutData(SwtUtil.gdhfill());
		noticeLabel = new Label(this, SWT.NONE);
		// A bold 10-point Arial; the font itself is obtained through a FontKey built on this font
		// data.
		FontData labelFontData = new FontData("Arial", 10, SWT.BOLD);
		noticeLabel.setFont(new FontKey(labelFontData).getFont());
		noticeLabel.setText(Resources.noteLabel);
		// Top alignment keeps the label level with the first line of a multi-line note.
		noticeLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		// SWT.WRAP lets a long note break over several lines instead of staying on one line.
		noticeText = new Label(this, SWT.WRAP);
		noticeText.setLayoutData(SwtUtil.gdwhint(SwtUtil.gdhfill(), 300));
		noticeText.setText(Resources.noteText);
	}
	
	private static final class Resources extends NLS
	{
		public static String noteLabel;
		public static String noteText;
		
		static {
			// NLS fills noteLabel and noteText from the bundle named after the panel class.
			initializeMessages(RuntimeMigrationNoticePanel.class.getName(), Resources.class);
		}
	}
}
