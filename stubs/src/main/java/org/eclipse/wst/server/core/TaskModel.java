/*
 * Stand-in for the Eclipse IDE host (WTP org.eclipse.wst.server.core): the objects that the
 * fragments of a wizard share.
 */
package org.eclipse.wst.server.core;

import java.util.HashMap;
import java.util.Map;

public class TaskModel {

    public static final String TASK_RUNTIME = "runtime";

    public static final String TASK_SERVER = "server";

    private final Map<String, Object> map = new HashMap<String, Object>();

    public Object getObject(final String id) {
        return this.map.get(id);
    }

    public void putObject(final String id, final Object obj) {
        this.map.put(id, obj);
    }

}
