/*
 * Stand-in for com.activeandroid.TableInfo (ActiveAndroid, not served by Maven Central): the table
 * name, id column and @Column fields of a Model class (its own and its superclasses').
 */
package com.activeandroid;

import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mTableName;
    private final String mIdName;
    private final Map<Field, String> mColumnNames = new LinkedHashMap<Field, String>();

    public TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        if (table != null) {
            mTableName = table.name();
            mIdName = table.id();
        } else {
            mTableName = type.getSimpleName();
            mIdName = Table.DEFAULT_ID_NAME;
        }
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    String name = TextUtils.isEmpty(column.name()) ? field.getName() : column.name();
                    // This stub leaves the id column out of the fields and drops any @Column field
                    // named like it, while ActiveAndroid's TableInfo lists Model's id field under
                    // the id name.
                    if (!name.equals(mIdName)) {
                        field.setAccessible(true);
                        mColumnNames.put(field, name);
                    }
                }
            }
        }
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    public Collection<Field> getFields() {
        return mColumnNames.keySet();
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }
}
