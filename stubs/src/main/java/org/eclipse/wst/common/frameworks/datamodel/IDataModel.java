/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.datamodel): a data
 * model, the values of the properties that its provider declares, with nested models and
 * listeners, made by DataModelFactory.
 */
package org.eclipse.wst.common.frameworks.datamodel;

public interface IDataModel {

    /**
     * @return The value set, else the provider's default; a property that neither this model nor
     *         a nested one declares is an error (IllegalArgumentException).
     */
    Object getProperty(String propertyName);

    String getStringProperty(String propertyName);

    /**
     * @return The value, false when it is null.
     */
    boolean getBooleanProperty(String propertyName);

    /**
     * Sets the value in the model that declares the property; listeners hear of a change.
     */
    void setProperty(String propertyName, Object value);

    /**
     * @return Whether a value is set, not just a default.
     */
    boolean isPropertySet(String propertyName);

    boolean isNestedModel(String modelName);

    /**
     * @return The nested model, or null.
     */
    IDataModel getNestedModel(String modelName);

    void addNestedModel(String modelName, IDataModel dataModel);

    void addListener(IDataModelListener listener);

    /**
     * @return The provider's default operation, run between the pre- and post-operations that
     *         extend it, or null when the provider has none.
     */
    IDataModelOperation getDefaultOperation();

}
