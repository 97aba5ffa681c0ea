/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.common.frameworks.internal.datamodel): the
 * data model, and the running of a default operation with its operation extensions.
 */
package org.eclipse.wst.common.frameworks.internal.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.DataModelEvent;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelListener;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelProvider;

/**
 * Operation extensions are the <code>operationExtension</code> elements of the extension point
 * <code>org.eclipse.wst.common.frameworks.OperationExtension</code>: <code>id</code> is the id of
 * the extended operation, <code>preOperationClass</code> and <code>postOperationClass</code>
 * operations run on the same model before and after it, each kind in the order of the registry.
 * Post-operations run only when the operation did not fail. Once all have run, each extension
 * operation is disposed of.
 */
public final class DataModelImpl implements IDataModel {

    private final IDataModelProvider provider;

    private final Set<?> names;

    private final Map<String, Object> values = new HashMap<String, Object>();

    private final Map<String, IDataModel> nested = new LinkedHashMap<String, IDataModel>();

    private final List<IDataModelListener> listeners = new ArrayList<IDataModelListener>();

    public DataModelImpl(final IDataModelProvider provider) {
        this.provider = provider;
        this.names = provider.getPropertyNames();
        provider.setDataModel(this);
        provider.init();
    }

    /**
     * @return The model that declares the property: this one or a nested one.
     */
    private DataModelImpl owner(final String propertyName) {
        if (this.names.contains(propertyName)) {
            return this;
        }
        for (IDataModel model : this.nested.values()) {
            final DataModelImpl owner = ((DataModelImpl) model).owner(propertyName);
            if (owner != null) {
                return owner;
            }
        }
        return null;
    }

    private DataModelImpl declaring(final String propertyName) {
        final DataModelImpl owner = owner(propertyName);
        if (owner == null) {
            throw new IllegalArgumentException("No property " + propertyName + " in the data model");
        }
        return owner;
    }

    public Object getProperty(final String propertyName) {
        final DataModelImpl owner = declaring(propertyName);
        return owner.values.containsKey(propertyName) ? owner.values.get(propertyName)
            : owner.provider.getDefaultProperty(propertyName);
    }

    public String getStringProperty(final String propertyName) {
        final Object value = getProperty(propertyName);
        return value == null ? null : value.toString();
    }

    public boolean getBooleanProperty(final String propertyName) {
        return Boolean.TRUE.equals(getProperty(propertyName));
    }

    /**
     * Unlike WTP's setProperty, this never calls a provider's propertySet hook, so a provider
     * cannot react to a change.
     */
    public void setProperty(final String propertyName, final Object value) {
        final DataModelImpl owner = declaring(propertyName);
        final boolean changed = !Objects.equals(getProperty(propertyName), value);
        owner.values.put(propertyName, value);
        if (changed) {
            for (IDataModelListener listener : new ArrayList<IDataModelListener>(owner.listeners)) {
                listener.propertyChanged(new DataModelEvent(owner, propertyName));
            }
        }
    }

    public boolean isPropertySet(final String propertyName) {
        return declaring(propertyName).values.containsKey(propertyName);
    }

    public boolean isNestedModel(final String modelName) {
        return this.nested.containsKey(modelName);
    }

    public IDataModel getNestedModel(final String modelName) {
        return this.nested.get(modelName);
    }

    public void addNestedModel(final String modelName, final IDataModel dataModel) {
        this.nested.put(modelName, dataModel);
    }

    public void addListener(final IDataModelListener listener) {
        this.listeners.add(listener);
    }

    public IDataModelOperation getDefaultOperation() {
        final IDataModelOperation operation = this.provider.getDefaultOperation();
        if (operation == null) {
            return null;
        }
        operation.setDataModel(this);
        return new AbstractDataModelOperation(this) {
            @Override
            public String getID() {
                return operation.getID();
            }

            @Override
            public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
                final List<IDataModelOperation> pre = extensions(operation.getID(), "preOperationClass");
                final List<IDataModelOperation> post = extensions(operation.getID(), "postOperationClass");
                try {
                    for (IDataModelOperation op : pre) {
                        op.execute(monitor, info);
                    }
                    final IStatus status = operation.execute(monitor, info);
                    for (int i = 0; i < post.size() && status.getSeverity() != IStatus.ERROR; i++) {
                        post.get(i).execute(monitor, info);
                    }
                    return status;
                } finally {
                    for (IDataModelOperation op : pre) {
                        op.dispose();
                    }
                    for (IDataModelOperation op : post) {
                        op.dispose();
                    }
                }
            }
        };
    }

    private List<IDataModelOperation> extensions(final String id, final String kind) throws ExecutionException {
        final List<IDataModelOperation> result = new ArrayList<IDataModelOperation>();
        for (IConfigurationElement el : Platform.getExtensionRegistry()
            .getConfigurationElementsFor("org.eclipse.wst.common.frameworks.OperationExtension")) {
            if (id.equals(el.getAttribute("id")) && el.getAttribute(kind) != null) {
                try {
                    final IDataModelOperation op = (IDataModelOperation) el.createExecutableExtension(kind);
                    op.setDataModel(this);
                    result.add(op);
                } catch (CoreException e) {
                    throw new ExecutionException(e.getMessage(), e);
                }
            }
        }
        return result;
    }

}
