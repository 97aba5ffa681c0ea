package com.bea.workshop.wls.ui.export;

import com.bea.workshop.common.wtp.java.core.export.AbstractExportOperation;
import com.bea.workshop.common.wtp.java.core.export.ExportExtensionManager;
import com.bea.workshop.common.wtp.java.core.export.IExportContext;

import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * Provides the WLS implementation of the common Export extension point. It
 * supplies a {@link WLSExportContext} through
 * {@link #getContext(IDataModel, boolean)} for the export operation that is
 * executing. Each Export operation (e.g. WAR, EAR, EJB) has its own pre- and
 * post-operation subclass.
 */
public class WLSExportOperation extends AbstractExportOperation {

    /**
     * opType picks the archive kind. isPreHook is true for the hook that runs before the export
     * and false for the one after. Each nested class fixes both values.
     */
    public WLSExportOperation(ExportExtensionManager.OperationType opType, boolean isPreHook)
    {
        super(opType, isPreHook);
    }

    /**
     * Each call builds a new context around the given data model and phase flag. Nothing is cached
     * between calls.
     */
    public IExportContext getContext(IDataModel model, boolean isPreOperation)
    {
        return new WLSExportContext(model, isPreOperation);
    }

    // The specific operations for each export type, extending WLSExportOperation
    public static class WarExportPreOperation extends WLSExportOperation
    {
        /**
         * The pre and post pairs below differ only in the boolean passed up. Pre classes pass
         * true, post classes pass false.
         */
        public WarExportPreOperation()
        {
            super(ExportExtensionManager.OperationType.WAR, true);
        }
    }

    public static class WarExportPostOperation extends WLSExportOperation
    {
        public WarExportPostOperation()
        {
            super(ExportExtensionManager.OperationType.WAR, false);
        }
    }

    public static class EarExportPreOperation extends WLSExportOperation
    {
        public EarExportPreOperation()
        {
            super(ExportExtensionManager.OperationType.EAR, true);
        }
    }

    public static class EarExportPostOperation extends WLSExportOperation
    {
        public  EarExportPostOperation()
        {
            super(ExportExtensionManager.OperationType.EAR, false);
        }
    }

    public static class EjbExportPreOperation extends WLSExportOperation
    {
        public EjbExportPreOperation()
        {
            super(ExportExtensionManager.OperationType.EJB, true);
        }
    }

    public static class EjbExportPostOperation extends WLSExportOperation
    {
        public EjbExportPostOperation()
        {
            super(ExportExtensionManager.OperationType.EJB, false);
        }
    }
}
