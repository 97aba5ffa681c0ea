/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.datamodel): the base of
 * data model operations; a subclass implements execute. Its id is its class name.
 */
package org.eclipse.wst.common.frameworks.datamodel;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractDataModelOperation extends AbstractOperation implements IDataModelOperation {

    protected IDataModel model;

    public AbstractDataModelOperation() {
        super("");
    }

    public AbstractDataModelOperation(final IDataModel model) {
        this();
        this.model = model;
    }

    public void setDataModel(final IDataModel model) {
        this.model = model;
    }

    /**
     * Always the class name in this stub, whereas the WTP class also has setID, which replaces
     * that default id.
     */
    public String getID() {
        return getClass().getName();
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        return Status.CANCEL_STATUS;
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        return execute(monitor, info);
    }

}
