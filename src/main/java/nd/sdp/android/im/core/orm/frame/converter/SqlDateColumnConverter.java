/*
 * Stores java.sql.Date fields as INTEGER milliseconds, the same way DateColumnConverter handles
 * java.util.Date. The conversion reads getTime and rebuilds with the long constructor, and null
 * maps to SQL NULL.
 */
package nd.sdp.android.im.core.orm.frame.converter;

import android.database.Cursor;
import android.text.TextUtils;

import java.sql.Date;

import nd.sdp.android.im.core.orm.frame.sqlite.ColumnDbType;
import nd.sdp.android.im.core.utils.StringUtils;

public class SqlDateColumnConverter implements ColumnConverter<java.sql.Date> {

    @Override
    public java.sql.Date getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : new java.sql.Date(cursor.getLong(index));
    }

    @Override
    public java.sql.Date getFieldValue(String fieldStringValue) {
        // Empty text gives null instead of a date built from zero; other text becomes milliseconds
        // through StringUtils.getLong.
        return TextUtils.isEmpty(fieldStringValue) ? null : new java.sql.Date(StringUtils.getLong(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(java.sql.Date fieldValue) {
        return fieldValue == null ? null : fieldValue.getTime();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

}
