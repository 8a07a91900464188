/*
 * Stand-in for DBFlow's BaseModel (com.raizlabs.android.dbflow.structure): a model that saves,
 * inserts, updates, deletes and checks itself through its table's model adapter.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel implements Model {

    public enum Action {
        SAVE, INSERT, UPDATE, DELETE, CHANGE
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    @Override
    public void save() {
        adapter().save(this);
    }

    @Override
    public void delete() {
        adapter().delete(this);
    }

    @Override
    public void update() {
        adapter().update(this);
    }

    @Override
    public void insert() {
        adapter().insert(this);
    }

    @Override
    public boolean exists() {
        return adapter().exists(this);
    }
}
