/*
 * DBFlow converter that stores a List<String> column as JSON array text such as ["a","b"] through
 * ConvertUtils; null and unreadable values become null.
 */
package com.nd.hy.android.elearning.course.data.model.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

public class StringListConverter extends TypeConverter<String, List<String>> {
    @Override
    public String getDBValue(List<String> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<String> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data,String.class);
    }
}
