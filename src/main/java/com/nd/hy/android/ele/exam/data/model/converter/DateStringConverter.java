package com.nd.hy.android.ele.exam.data.model.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date -> String -> Date
 */
public class DateStringConverter extends TypeConverter<String, Date> {

    @Override
    public String getDBValue(Date model) {
        // Uses the device's default locale and time zone, so the stored text depends on device
        // settings.
        return model == null ? null : SimpleDateFormat.getDateTimeInstance().format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date date = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // Must use the same default formatter as getDBValue; text written under another
                // locale or time zone may not parse back.
                DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
                date = dateFormat.parse(data);
            } catch (ParseException e) {
                // Unparseable text is only printed and yields null.
                e.printStackTrace();
            }
        }
        return date;
    }
}
