package com.nd.sdp.android.module.fine.db.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期字符串转换器
 *
 */
public class DateStringConverter extends TypeConverter<String, Date> {
    @Override
    public String getDBValue(Date model) {
        // A null date is stored as SQL NULL rather than formatted.
        if (model == null) {
            return null;
        }
        // The default locale's date-time format is used both here and when parsing, so values
        // written under one locale may not parse under another.
        return SimpleDateFormat.getDateTimeInstance().format(model);
    }

    @Override
    public Date getModelValue(String data) {
        // Both null and "" come back as a null date.
        if (TextUtils.isEmpty(data)){
            return null;
        }

        Date date = null;
        try {
            date = SimpleDateFormat.getDateTimeInstance().parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
}
