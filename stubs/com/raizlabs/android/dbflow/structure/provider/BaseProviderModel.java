/*
 * Stand-in for DBFlow's BaseProviderModel (com.raizlabs.android.dbflow.structure.provider): a
 * model that names the content URIs of its table's provider; it saves through its model adapter
 * as every BaseModel does, and each change is told to the observers of the URI it goes through
 * (as the provider tells them), so loaders on the table reload.
 */
package com.raizlabs.android.dbflow.structure.provider;

import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

public abstract class BaseProviderModel<T> extends BaseModel {

    public abstract Uri getDeleteUri();

    public abstract Uri getInsertUri();

    public abstract Uri getUpdateUri();

    public abstract Uri getQueryUri();

    private static void changed(Uri uri) {
        FlowManager.getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public void save() {
        super.save();
        changed(getInsertUri());
    }

    @Override
    public void delete() {
        super.delete();
        changed(getDeleteUri());
    }

    @Override
    public void update() {
        super.update();
        changed(getUpdateUri());
    }

    @Override
    public void insert() {
        super.insert();
        changed(getInsertUri());
    }
}
