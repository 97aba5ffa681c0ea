/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.datamodel): an
 * operation on a data model. Its id names it to the operation extensions.
 */
package org.eclipse.wst.common.frameworks.datamodel;

import org.eclipse.core.commands.operations.IUndoableOperation;

public interface IDataModelOperation extends IUndoableOperation {

    void setDataModel(IDataModel model);

    String getID();

}
