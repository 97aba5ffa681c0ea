/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.datamodel): what a
 * data model is made of: the property names, their defaults and the default operation.
 */
package org.eclipse.wst.common.frameworks.datamodel;

import java.util.Set;

public interface IDataModelProvider {

    void setDataModel(IDataModel dataModel);

    /**
     * @return The names of the model's properties, in a new set.
     */
    Set getPropertyNames();

    /**
     * Called once the model is made, before it is used.
     */
    void init();

    /**
     * @return The value of a property that is not set.
     */
    Object getDefaultProperty(String propertyName);

    IDataModelOperation getDefaultOperation();

}
