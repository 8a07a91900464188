/*
 * Stand-in for com.activeandroid.Model (ActiveAndroid, not served by Maven Central): a row of the
 * table of its class. save() inserts or updates the @Column fields, delete() removes the row.
 * isJsonText columns hold the value as JSON (gson); a java.util.Date its time in ms, as
 * ActiveAndroid's UtilDateSerializer keeps it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.serializer.TypeSerializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public abstract class Model {
    private static final Gson GSON = new Gson();

    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it once it has an id; returns the id. */
    public final Long save() {
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        for (Field field : tableInfo.getFields()) {
            putValue(values, tableInfo.getColumnName(field), field);
        }
        if (mId == null) {
            mId = Cache.openDatabase().insert(tableInfo.getTableName(), null, values);
        } else {
            Cache.openDatabase().update(tableInfo.getTableName(), values,
                    tableInfo.getIdName() + "=?", new String[] {mId.toString()});
        }
        notifyTableChange();
        return mId;
    }

    /** Tells the observers of the table's uri (the loaders on it) that its rows changed. */
    private void notifyTableChange() {
        // ActiveAndroid notifies the row's uri, which includes its id, but this stub always
        // notifies the table's uri with no id, so observers registered on a single row's uri are
        // not told.
        Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(getClass(), null), null);
    }

    public final void delete() {
        // This stub skips an unsaved model and clears the id after deleting, while ActiveAndroid's
        // delete keeps the id and fails on a null one when it builds the id argument.
        if (mId == null) {
            return;
        }
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(tableInfo.getTableName(), tableInfo.getIdName() + "=?",
                new String[] {mId.toString()});
        mId = null;
        notifyTableChange();
    }

    private void putValue(ContentValues values, String column, Field field) {
        Object value;
        try {
            value = field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) {
            values.putNull(column);
            return;
        }
        Column annotation = field.getAnnotation(Column.class);
        if (annotation.isJsonText()) {
            values.put(column, GSON.toJson(value, jsonType(field, annotation)));
            return;
        }
        TypeSerializer serializer = Cache.getParserForType(field.getType());
        if (serializer != null) {
            value = serializer.serialize(value);
            if (value == null) {
                values.putNull(column);
                return;
            }
        }
        if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Byte || value instanceof Short || value instanceof Integer
                || value instanceof Long) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Model) {
            Long id = ((Model) value).getId();
            if (id == null) {
                values.putNull(column);
            } else {
                values.put(column, id);
            }
        } else if (value instanceof java.util.Date) {
            values.put(column, ((java.util.Date) value).getTime());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else {
            values.put(column, value.toString());
        }
    }

    /** Fills the id and fields from the current row of the cursor. */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex(tableInfo.getIdName());
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        for (Field field : tableInfo.getFields()) {
            int index = cursor.getColumnIndex(tableInfo.getColumnName(field));
            if (index < 0) {
                continue;
            }
            try {
                Object value = readValue(cursor, index, field);
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(this, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor cursor, int index, Field field) {
        if (cursor.isNull(index)) {
            return null;
        }
        Column annotation = field.getAnnotation(Column.class);
        if (annotation.isJsonText()) {
            return GSON.fromJson(cursor.getString(index), jsonType(field, annotation));
        }
        Class<?> type = field.getType();
        TypeSerializer serializer = Cache.getParserForType(type);
        Class<?> stored = serializer != null ? serializer.getSerializedType() : type;
        Object value;
        if (stored == boolean.class || stored == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (stored == int.class || stored == Integer.class) {
            value = cursor.getInt(index);
        } else if (stored == long.class || stored == Long.class) {
            value = cursor.getLong(index);
        } else if (stored == short.class || stored == Short.class) {
            value = cursor.getShort(index);
        } else if (stored == byte.class || stored == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (stored == float.class || stored == Float.class) {
            value = cursor.getFloat(index);
        } else if (stored == double.class || stored == Double.class) {
            value = cursor.getDouble(index);
        } else if (stored == char.class || stored == Character.class) {
            String s = cursor.getString(index);
            value = s.isEmpty() ? null : s.charAt(0);
        } else if (stored == byte[].class) {
            value = cursor.getBlob(index);
        } else if (Model.class.isAssignableFrom(stored)) {
            value = loadById((Class<? extends Model>) stored, cursor.getLong(index));
        } else if (stored == java.util.Date.class) {
            value = new java.util.Date(cursor.getLong(index));
        } else if (stored.isEnum()) {
            value = Enum.valueOf((Class<Enum>) stored, cursor.getString(index));
        } else {
            value = cursor.getString(index);
        }
        return serializer != null ? serializer.deserialize(value) : value;
    }

    /** The row of the given id, or null once it is gone. */
    public static <T extends Model> T load(Class<T> type, long id) {
        return type.cast(loadById(type, id));
    }

    private static Model loadById(Class<? extends Model> type, long id) {
        return new com.activeandroid.query.Select().from(type)
                .where(Cache.getTableInfo(type).getIdName() + "=?", id).executeSingle();
    }

    private static Type jsonType(Field field, Column annotation) {
        if (annotation.collection() != void.class && annotation.element() != void.class) {
            return TypeToken.getParameterized(annotation.collection(), annotation.element()).getType();
        }
        if (annotation.element() != void.class && !java.util.Collection.class.isAssignableFrom(field.getType())) {
            return annotation.element();
        }
        return field.getGenericType();
    }

    @Override
    public String toString() {
        return Cache.getTableName(getClass()) + "@" + mId;
    }
}
