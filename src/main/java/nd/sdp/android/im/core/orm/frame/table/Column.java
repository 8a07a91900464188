/*
 * Wraps one reflected field with its column name and converter, and makes the field accessible
 * once when built. Reads go through getFieldValue, or through getColumnValue, which also converts
 * non-null values for the database. Writes come from a cursor through the converter, or directly
 * through setValue. Access failures are rethrown as IllegalStateException, so callers need no
 * checked handling.
 */
package nd.sdp.android.im.core.orm.frame.table;

import android.database.Cursor;

import java.lang.reflect.Field;

import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.converter.ColumnConverter;

/** One stored field of a class and its column. */
public class Column {
    private final String name;
    private final Field field;
    @SuppressWarnings("rawtypes")
    private final ColumnConverter converter;

    /**
     * Package-private: Table builds these after picking the converter for the field's type.
     */
    Column(String name, Field field, ColumnConverter<?> converter) {
        this.name = name;
        this.field = field;
        this.converter = converter;
        field.setAccessible(true);
    }

    public String getName() {
        return name;
    }

    public Field getField() {
        return field;
    }

    public boolean isNotNull() {
        return field.getAnnotation(NotNull.class) != null;
    }

    public String getDbType() {
        return converter.getColumnDbType().toString();
    }

    public Object getFieldValue(Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public Object getColumnValue(Object entity) {
        Object value = getFieldValue(entity);
        return value == null ? null : converter.fieldValue2ColumnValue(value);
    }

    /** Sets the field from the cursor's column; a NULL column leaves a primitive field as it is. */
    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        Object value = converter.getFieldValue(cursor, index);
        // A primitive can't hold null, so Field.set would throw; returning keeps the field's
        // current value, e.g. 0 for a new int field.
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setValue(Object entity, Object value) {
        try {
            // No conversion here: the value must already suit the field's type, or Field.set
            // throws IllegalArgumentException.
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
