package com.nd.hy.android.elearning.course.data.model.converter;

import android.text.TextUtils;

import com.nd.hy.android.elearning.course.data.log.Logger;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateConverter extends TypeConverter<String, Date> {
    // Fixed pattern and locale with milliseconds and offset, so the text reads back the same
    // under any device locale or time zone.
    private static final String DB_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    @Override
    public String getDBValue(Date model) {
        return model == null ? null : new SimpleDateFormat(DB_PATTERN, Locale.US).format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = new SimpleDateFormat(DB_PATTERN, Locale.US).parse(data);
            } catch (ParseException e) {
                try {
                    // Text stored before in the default locale's date-time format; it fails and
                    // returns null under a different locale than the one used to write it.
                    result = SimpleDateFormat.getDateTimeInstance().parse(data);
                } catch (ParseException e1) {
                    Logger.e(e1);
                }
            }
        }
        return result;
    }
}
