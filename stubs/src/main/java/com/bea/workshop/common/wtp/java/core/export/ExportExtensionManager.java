/*
 * Replacement for the maker's common library: runs the export hooks around the J2EE exports.
 */
package com.bea.workshop.common.wtp.java.core.export;

import com.bea.workshop.common.util.wtp.WtpProjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.datamodel.properties.IJ2EEComponentExportDataModelProperties;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * The hooks are the <code>operation</code> elements (<code>class</code>, an
 * AbstractExportOperation) of the extension point <code>com.bea.workshop.common.exportOperations</code>.
 * {@link PreOperation} and {@link PostOperation} are registered as pre- and post-operation of the
 * WTP export operations (<code>org.eclipse.wst.common.frameworks.OperationExtension</code>), the
 * post-operation ahead of the post-operations that use its context. Each takes the hooks of its
 * phase for the kind of the exported project, makes their contexts for the export's data model,
 * initializes them and puts them into the nested model <code>ExportDataModelProvider</code> under
 * <code>EXPORT_CONTEXT</code>; it closes them when the export and all its operations are done.
 */
public final class ExportExtensionManager {

    public static final String EXTENSION_POINT_ID = "com.bea.workshop.common.exportOperations"; //$NON-NLS-1$

    /** The name of the nested data model. */
    public static final String NESTED_MODEL = "ExportDataModelProvider"; //$NON-NLS-1$

    /**
     * The kinds of export.
     */
    public enum OperationType {
        WAR, EAR, EJB;

        /**
         * @return The kind of the project's archive, or null when it is no such module.
         */
        public static OperationType of(final IProject project) {
            return WtpProjectUtil.isEarProject(project) ? EAR : WtpProjectUtil.isDynamicWebProject(project) ? WAR
                : WtpProjectUtil.isEjbProject(project) ? EJB : null;
        }
    }

    private ExportExtensionManager() {
    }

    /**
     * @return New instances of the registered hooks of the kind and phase, in their order.
     */
    public static List<AbstractExportOperation> getOperations(final OperationType type, final boolean preHooks)
        throws CoreException {
        final List<AbstractExportOperation> result = new ArrayList<AbstractExportOperation>();
        for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
            final AbstractExportOperation hook = (AbstractExportOperation) el.createExecutableExtension("class"); //$NON-NLS-1$
            if (hook.getOperationType() == type && hook.isPreHook() == preHooks) {
                result.add(hook);
            }
        }
        return result;
    }

    /**
     * Runs the pre hooks before the export.
     */
    public static class PreOperation extends Phase {
        public PreOperation() {
            super(true);
        }
    }

    /**
     * Runs the post hooks after the export.
     */
    public static class PostOperation extends Phase {
        public PostOperation() {
            super(false);
        }
    }

    private abstract static class Phase extends AbstractDataModelOperation {

        private final boolean pre;

        private final List<IExportContext> contexts = new ArrayList<IExportContext>();

        Phase(final boolean pre) {
            this.pre = pre;
        }

        @Override
        public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
            final IVirtualComponent component = (IVirtualComponent) this.model
                .getProperty(IJ2EEComponentExportDataModelProperties.COMPONENT);
            if (!this.model.isNestedModel(NESTED_MODEL)) {
                this.model.addNestedModel(NESTED_MODEL, DataModelFactory.createDataModel(new ExportDataModelProvider()));
            }
            try {
                for (AbstractExportOperation hook : getOperations(OperationType.of(component.getProject()), this.pre)) {
                    final IExportContext context = hook.getContext(this.model, this.pre);
                    context.initialize();
                    this.contexts.add(context);
                    this.model.getNestedModel(NESTED_MODEL).setProperty(IWorkshopExportDataModelProperties.EXPORT_CONTEXT, context);
                }
            } catch (CoreException e) {
                throw new ExecutionException(e.getMessage(), e);
            }
            return Status.OK_STATUS;
        }

        @Override
        public void dispose() {
            for (IExportContext context : this.contexts) {
                context.close();
            }
        }
    }

}
