/*
 * Stand-in for DBFlow's FlowContentObserver under its shortened name
 * (com.raizlabs.android.dbflow.runtime.c_2): observes the change notifications of the registered
 * tables and tells its listeners (c_2.a_2) which table changed and how. a(context, table)
 * registers a table, a(listener) adds a listener, b(listener) removes one.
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

public class c_2 extends ContentObserver {

    public interface a_2 {
        void onModelStateChanged(Class<? extends Model> table, BaseModel.Action action, SQLCondition[] primaryKeyValues);
    }

    private final Set<a_2> listeners = new CopyOnWriteArraySet<>();

    private final Map<String, Class<? extends Model>> registeredTables = new HashMap<>();

    public c_2() {
        super(null);
    }

    public void registerForContentChanges(Context context, Class<? extends Model> table) {
        String tableName = SqlUtils.getNotificationUri(table, null).getLastPathSegment();
        registeredTables.put(tableName, table);
        context.getContentResolver().registerContentObserver(SqlUtils.getNotificationUri(table, null), true, this);
    }

    public void a(Context context, Class<? extends Model> table) {
        registerForContentChanges(context, table);
    }

    public void unregisterForContentChanges(Context context) {
        context.getContentResolver().unregisterContentObserver(this);
        registeredTables.clear();
    }

    public void addModelChangeListener(a_2 listener) {
        listeners.add(listener);
    }

    public void a(a_2 listener) {
        addModelChangeListener(listener);
    }

    public void removeModelChangeListener(a_2 listener) {
        listeners.remove(listener);
    }

    public void b(a_2 listener) {
        removeModelChangeListener(listener);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri == null || !SqlUtils.AUTHORITY.equals(uri.getAuthority())) {
            return;
        }
        Class<? extends Model> table = registeredTables.get(uri.getLastPathSegment());
        String actionName = uri.getQueryParameter("action");
        BaseModel.Action action = actionName == null ? BaseModel.Action.CHANGE : BaseModel.Action.valueOf(actionName);
        for (a_2 listener : listeners) {
            listener.onModelStateChanged(table, action, new SQLCondition[0]);
        }
    }
}
