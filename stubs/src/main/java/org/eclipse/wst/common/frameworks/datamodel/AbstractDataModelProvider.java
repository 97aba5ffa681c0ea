/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.datamodel): the base of
 * data model providers; a subclass adds its property names, defaults and default operation.
 */
package org.eclipse.wst.common.frameworks.datamodel;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractDataModelProvider implements IDataModelProvider {

    protected IDataModel model;

    public void setDataModel(final IDataModel dataModel) {
        this.model = dataModel;
    }

    public Set getPropertyNames() {
        return new HashSet<String>();
    }

    public void init() {
    }

    public Object getDefaultProperty(final String propertyName) {
        return null;
    }

    public IDataModelOperation getDefaultOperation() {
        return null;
    }

}
