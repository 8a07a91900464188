/*
 * Stand-in for DBFlow's SqlUtils (com.raizlabs.android.dbflow.sql): a cursor's rows as models, and
 * the change notifications of a table (content://com.dbflow.authority/<table>?action=...), which FlowContentObserver receives.
 */
package com.raizlabs.android.dbflow.sql;

import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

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

    /** The models of a cursor's rows (the cursor is read from its start). */
    public static <T> List<T> convertToList(Class<T> table, Cursor cursor) {
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                models.add(adapter.loadFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        return models;
    }

    /** The model of the cursor's first row (or of its current row when dontMoveToFirst), null without one. */
    public static <T> T convertToModel(boolean dontMoveToFirst, Class<T> table, Cursor cursor) {
        if (cursor == null || (!dontMoveToFirst && !cursor.moveToFirst())) {
            return null;
        }
        return FlowManager.getModelAdapter(table).loadFromCursor(cursor);
    }

    public static void notifyModelChanged(Class<?> table, BaseModel.Action action, SQLCondition[] primaryKeys) {
        FlowManager.getContext().getContentResolver().notifyChange(getNotificationUri(table, action), null, true);
    }
}
