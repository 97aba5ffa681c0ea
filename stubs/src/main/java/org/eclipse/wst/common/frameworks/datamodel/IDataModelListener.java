/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.datamodel): hears of
 * the changes of a data model's properties.
 */
package org.eclipse.wst.common.frameworks.datamodel;

public interface IDataModelListener {

    void propertyChanged(DataModelEvent event);

}
