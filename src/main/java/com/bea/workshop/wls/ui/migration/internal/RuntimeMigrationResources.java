/*
 * Message strings for the runtime migration user interface, used by the wizard's main page and by
 * the error dialog.
 */
package com.bea.workshop.wls.ui.migration.internal;

import org.eclipse.osgi.util.NLS;

public final class RuntimeMigrationResources extends NLS
{
	public static String MigrationFailed;
	public static String NoProject;
	public static String ProjectMigration;
	public static String SelectServer;
	public static String SelectProjects;
	
	public static String AllProjects;
	public static String AddToServer;
	public static String DoNotAddToServer;
	
	public static String TargetRuntime;
	public static String Runtime;
	public static String Server;
	public static String Projects;
	
	public static String ProjectsLabel;
	public static String NoServer;
	
	/**
	 * These values serve as page names; MigrationMainPage is the name passed to the main page's
	 * constructor.
	 */
	public static String MigrationMainPage;
	public static String MigrationServerPage;
	
	public static String MigrationWarningTitle;
	public static String MigrationWarningMessage;
	
	public static String MigrationErrorTitle;
	public static String MigrationErrorMessage;	
	
	public static String ClosedProjects;
	public static String StatusWarning;
	public static String StatusError;
	
	public static String NewRuntime;
	public static String NewServer;
	
	
	static 
	{
		// NLS loads the bundle named after this class and assigns each key to the public static
		// field of the same name. A field with no matching key gets a missing-message placeholder
		// instead of staying null.
		initializeMessages(RuntimeMigrationResources.class.getName(), RuntimeMigrationResources.class);
	}
}
