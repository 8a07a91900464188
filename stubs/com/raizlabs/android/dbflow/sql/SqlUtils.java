/*
 * Stand-in for DBFlow's SqlUtils (com.raizlabs.android.dbflow.sql): the change notifications of a
 * table (content://com.dbflow.authority/<table>?action=...), which FlowContentObserver receives.
 */
package com.raizlabs.android.dbflow.sql;

import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class SqlUtils {

    public static final String AUTHORITY = "com.dbflow.authority";

    public static Uri getNotificationUri(Class<?> modelClass, BaseModel.Action action) {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(QueryBuilder.stripQuotes(FlowManager.getTableName(modelClass)));
        if (action != null) {
            builder.appendQueryParameter("action", action.name());
        }
        return builder.build();
    }

    public static void notifyModelChanged(Class<?> table, BaseModel.Action action, SQLCondition[] primaryKeys) {
        FlowManager.getContext().getContentResolver().notifyChange(getNotificationUri(table, action), null, true);
    }
}
