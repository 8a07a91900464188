package nd.sdp.android.im.core.orm.frame.converter;

import android.database.Cursor;

import nd.sdp.android.im.core.orm.frame.sqlite.ColumnDbType;

/** Turns a field's value into a column's value and back. */
public interface ColumnConverter<T> {
    T getFieldValue(Cursor cursor, int index);

    T getFieldValue(String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
