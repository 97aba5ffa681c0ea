/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.datamodel): the change
 * of a property's value.
 */
package org.eclipse.wst.common.frameworks.datamodel;

/**
 * Carries no change flag, unlike the WTP event, which has getFlag.
 */
public final class DataModelEvent {

    private final IDataModel dataModel;

    private final String propertyName;

    public DataModelEvent(final IDataModel dataModel, final String propertyName) {
        this.dataModel = dataModel;
        this.propertyName = propertyName;
    }

    public IDataModel getDataModel() {
        return this.dataModel;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

}
