package com.bea.workshop.wls.core.migration;

/**
 * The properties of the runtime migration data model.
 */
public interface IRuntimeMigrationDataModelProperties {

    /**
     * The projects to migrate, a <code>Set&lt;IProject&gt;</code>.
     */
    String PROJECTS = "IRuntimeMigrationDataModelProperties.PROJECTS"; //$NON-NLS-1$

    /**
     * The WebLogic server runtime the projects are to target, an <code>IRuntime</code>.
     */
    String SELECTED_RUNTIME = "IRuntimeMigrationDataModelProperties.SELECTED_RUNTIME"; //$NON-NLS-1$

    /**
     * The server the projects are to be added to, an <code>IServer</code>, or null for none.
     */
    String SELECTED_SERVER = "IRuntimeMigrationDataModelProperties.SELECTED_SERVER"; //$NON-NLS-1$

}
