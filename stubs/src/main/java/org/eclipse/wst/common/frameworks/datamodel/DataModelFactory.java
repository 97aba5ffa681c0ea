/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.datamodel): makes data
 * models from their providers.
 */
package org.eclipse.wst.common.frameworks.datamodel;

import org.eclipse.wst.common.frameworks.internal.datamodel.DataModelImpl;

public final class DataModelFactory {

    private DataModelFactory() {
    }

    public static IDataModel createDataModel(final IDataModelProvider provider) {
        return new DataModelImpl(provider);
    }

}
