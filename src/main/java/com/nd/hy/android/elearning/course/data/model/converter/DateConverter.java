package com.nd.hy.android.elearning.course.data.model.converter;

import android.text.TextUtils;

import com.nd.hy.android.elearning.course.data.log.Logger;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConverter extends TypeConverter<String, Date> {
    @Override
    public String getDBValue(Date model) {
        // Uses the default locale's date-time format, so stored text depends on device locale.
        return model == null ? null : SimpleDateFormat.getDateTimeInstance().format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // Parsing with a different locale than the one used to write fails and returns
                // null.
                result = SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e) {
                Logger.e(e);
            }
        }
        return result;
    }
}
