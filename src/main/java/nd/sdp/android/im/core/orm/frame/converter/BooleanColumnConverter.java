/*
 * Maps Boolean fields to an INTEGER column: true is stored as 1, false as 0 and null as SQL NULL.
 * Reading a column treats only the value 1 as true.
 */
package nd.sdp.android.im.core.orm.frame.converter;

import android.database.Cursor;
import android.text.TextUtils;

import nd.sdp.android.im.core.orm.frame.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {
    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Boolean getFieldValue(String fieldStringValue) {
        // Empty text gives false. A single character is true only when it is "1", so "0" or "t"
        // give false. Longer text goes through Boolean.valueOf, so "TRUE" gives true.
        return TextUtils.isEmpty(fieldStringValue) ? false : fieldStringValue.length() == 1 ? "1".equals(fieldStringValue) : Boolean.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : fieldValue ? 1 : 0;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

}
