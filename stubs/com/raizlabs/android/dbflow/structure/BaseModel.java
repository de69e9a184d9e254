// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a model that saves, updates, deletes and checks its own row through its table's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<Object> getModelAdapter() {
        return (ModelAdapter<Object>) (ModelAdapter<?>) FlowManager.getModelAdapter(getClass());
    }

    /** Updates the row when it exists, inserts it otherwise. */
    public boolean save() {
        return getModelAdapter().save(this);
    }

    public long insert() {
        return getModelAdapter().insert(this);
    }

    public boolean update() {
        return getModelAdapter().update(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }
}
