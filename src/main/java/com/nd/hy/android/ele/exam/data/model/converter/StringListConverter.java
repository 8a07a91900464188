/*
 * Stores a list of strings as one JSON array string in a database column and reads it back through
 * ConvertUtils.
 */
package com.nd.hy.android.ele.exam.data.model.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * List<String>转化器
 */
public class StringListConverter extends TypeConverter<String, List<String>> {

    @Override
    public String getDBValue(List<String> model) {
        // A null list is stored as null.
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<String> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data, String.class);
    }
}
