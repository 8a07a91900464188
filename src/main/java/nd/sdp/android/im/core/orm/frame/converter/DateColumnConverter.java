/*
 * Stores java.util.Date fields as INTEGER milliseconds from getTime and rebuilds them with new
 * Date(long). A null field and SQL NULL map to each other.
 */
package nd.sdp.android.im.core.orm.frame.converter;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Date;

import nd.sdp.android.im.core.orm.frame.sqlite.ColumnDbType;
import nd.sdp.android.im.core.utils.StringUtils;

public class DateColumnConverter implements ColumnConverter<Date> {

    @Override
    public Date getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }

    @Override
    public Date getFieldValue(String fieldStringValue) {
        // Empty text yields null rather than a Date at time zero; any other text is turned into
        // milliseconds by StringUtils.getLong.
        return TextUtils.isEmpty(fieldStringValue) ? null : new Date(StringUtils.getLong(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(Date fieldValue) {
        return fieldValue == null ? null : fieldValue.getTime();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

}
