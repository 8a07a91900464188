/*
 * Stand-in for DBFlow's BaseContentProvider (com.raizlabs.android.dbflow.runtime): the content
 * provider base of the generated providers (each names its database), and the converter from a column name to its property
 * (PropertyConverter).
 */
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseContentProvider extends ContentProvider {

    /** Sets DBFlow up with the provider's context, as the app's start would. */
    @Override
    public boolean onCreate() {
        FlowManager.init(new FlowConfig.Builder(getContext()).build());
        return true;
    }

    /** The name of the database the provider's tables are in. */
    protected abstract String getDatabaseName();

    /** Inserts one row of a bulk insert; the count of rows inserted. */
    protected abstract int bulkInsert(Uri uri, ContentValues values);

    /** All rows in one transaction of the provider's database, each through bulkInsert(uri, row). */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        DatabaseWrapper database = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase();
        int count = 0;
        database.beginTransaction();
        try {
            for (ContentValues row : values) {
                count += bulkInsert(uri, row);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    public interface PropertyConverter {
        IProperty fromName(String name);
    }
}
