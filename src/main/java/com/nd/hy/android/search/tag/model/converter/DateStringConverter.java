package com.nd.hy.android.search.tag.model.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateStringConverter extends TypeConverter<String, Date> {

    // Fixed pattern and locale with milliseconds and offset, so the text reads back the same
    // under any device locale or time zone.
    private static final String DB_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    @Override
    public String getDBValue(Date model) {
        return model == null ? null : new SimpleDateFormat(DB_PATTERN, Locale.US).format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date date = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                date = new SimpleDateFormat(DB_PATTERN, Locale.US).parse(data);
            } catch (ParseException e) {
                try {
                    // Text stored before in the default locale's date-time format; a parse
                    // failure is only printed and gives null.
                    date = SimpleDateFormat.getDateTimeInstance().parse(data);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return date;
    }
}
