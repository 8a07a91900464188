/*
 * Stand-in for DBFlow's FlowContentObserver (com.raizlabs.android.dbflow.runtime): observes the
 * change notifications of the registered tables and tells its listeners
 * (OnModelStateChangedListener) which table changed and how.
 */
package com.raizlabs.android.dbflow.runtime;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FlowContentObserver extends ContentObserver {

    public interface OnModelStateChangedListener {
        void onModelStateChanged(Class<? extends Model> table, BaseModel.Action action, SQLCondition[] primaryKeyValues);
    }

    private final Set<OnModelStateChangedListener> listeners = new CopyOnWriteArraySet<>();

    private final Map<String, Class<? extends Model>> registeredTables = new HashMap<>();

    public FlowContentObserver() {
        super(null);
    }

    public void registerForContentChanges(Context context, Class<? extends Model> table) {
        String tableName = SqlUtils.getNotificationUri(table, null).getLastPathSegment();
        registeredTables.put(tableName, table);
        context.getContentResolver().registerContentObserver(SqlUtils.getNotificationUri(table, null), true, this);
    }

    public void unregisterForContentChanges(Context context) {
        context.getContentResolver().unregisterContentObserver(this);
        registeredTables.clear();
    }

    public void addModelChangeListener(OnModelStateChangedListener listener) {
        listeners.add(listener);
    }

    public void removeModelChangeListener(OnModelStateChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri == null || !SqlUtils.AUTHORITY.equals(uri.getAuthority())) {
            return;
        }
        // The table comes from the last path segment, the action from the action parameter, and
        // conditions are always empty; DBFlow takes the table from the authority, the action from
        // the fragment, and conditions from query parameters.
        Class<? extends Model> table = registeredTables.get(uri.getLastPathSegment());
        String actionName = uri.getQueryParameter("action");
        BaseModel.Action action = actionName == null ? BaseModel.Action.CHANGE : BaseModel.Action.valueOf(actionName);
        for (OnModelStateChangedListener listener : listeners) {
            listener.onModelStateChanged(table, action, new SQLCondition[0]);
        }
    }
}
