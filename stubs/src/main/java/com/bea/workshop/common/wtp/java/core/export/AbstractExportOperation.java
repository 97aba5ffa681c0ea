/*
 * Replacement for the maker's common library: a hook of one kind of export, run before (pre) or
 * after (post) it; ExportExtensionManager finds it through the extension point
 * com.bea.workshop.common.exportOperations.
 */
package com.bea.workshop.common.wtp.java.core.export;

import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public abstract class AbstractExportOperation {

    private final ExportExtensionManager.OperationType operationType;

    private final boolean preHook;

    protected AbstractExportOperation(final ExportExtensionManager.OperationType operationType, final boolean isPreHook) {
        this.operationType = operationType;
        this.preHook = isPreHook;
    }

    public ExportExtensionManager.OperationType getOperationType() {
        return this.operationType;
    }

    public boolean isPreHook() {
        return this.preHook;
    }

    /**
     * @param model The export's data model.
     * @return A new context for one export.
     */
    public abstract IExportContext getContext(IDataModel model, boolean isPreOperation);

}
