package com.nd.hy.android.search.tag.model.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateStringConverter extends TypeConverter<String, Date> {

    @Override
    public String getDBValue(Date model) {
        // Uses the default locale's date-time format, so text written under one locale may not
        // parse under another. That format can also drop seconds.
        return model == null ? null : SimpleDateFormat.getDateTimeInstance().format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date date = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // A parse failure is only printed and gives null.
                date = SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
