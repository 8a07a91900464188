package com.nd.sdp.android.module.fine.db.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串转换器
 *
 */
public class DateStringConverter extends TypeConverter<String, Date> {
    // Fixed pattern and locale with milliseconds and offset, so the text reads back the same
    // under any device locale or time zone.
    private static final String DB_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    @Override
    public String getDBValue(Date model) {
        // A null date is stored as SQL NULL rather than formatted.
        if (model == null) {
            return null;
        }
        return new SimpleDateFormat(DB_PATTERN, Locale.US).format(model);
    }

    @Override
    public Date getModelValue(String data) {
        // Both null and "" come back as a null date.
        if (TextUtils.isEmpty(data)){
            return null;
        }

        Date date = null;
        try {
            date = new SimpleDateFormat(DB_PATTERN, Locale.US).parse(data);
        } catch (ParseException e) {
            try {
                // Text stored before in the default locale's date-time format; it fails and
                // returns null under a different locale than the one used to write it.
                date = SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        return date;
    }
}
