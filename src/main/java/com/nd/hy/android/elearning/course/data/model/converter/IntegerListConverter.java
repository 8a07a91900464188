/*
 * DBFlow converter that stores a List<Integer> column as JSON array text through ConvertUtils; a
 * null list stores null, and empty or unreadable text reads back as null.
 */
package com.nd.hy.android.elearning.course.data.model.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

public class IntegerListConverter extends TypeConverter<String, List<Integer>> {
    @Override
    public String getDBValue(List<Integer> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<Integer> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data, Integer.class);
    }
}
