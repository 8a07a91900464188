/*
 * Stand-in for DBFlow's BaseProviderModel under its shortened name
 * (com.raizlabs.android.dbflow.structure.c.a_2): a model that names the content URIs of its
 * table's provider; it saves through its model adapter as every BaseModel does.
 */
package com.raizlabs.android.dbflow.structure.c;

import android.net.Uri;

import com.raizlabs.android.dbflow.structure.BaseModel;

public abstract class a_2<T> extends BaseModel {

    public abstract Uri getDeleteUri();

    public abstract Uri getInsertUri();

    public abstract Uri getUpdateUri();

    public abstract Uri getQueryUri();
}
