// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * A row of the table its class is registered for. The work is done by the class's ModelAdapter.
 */
public abstract class BaseModel {

    /** Inserts the row when the adapter says it does not exist yet, else updates it. */
    public void save() {
        ModelAdapter<BaseModel> adapter = adapter();
        if (adapter.exists(this)) {
            adapter.update(this);
        } else {
            adapter.insert(this);
        }
    }

    public void update() {
        adapter().update(this);
    }

    public void delete() {
        adapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
