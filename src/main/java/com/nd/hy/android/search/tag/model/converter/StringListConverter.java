/*
 * DBFlow converter that stores a List of String as JSON array text through ConvertUtils; null or
 * empty text reads back as null.
 */
package com.nd.hy.android.search.tag.model.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * 字符串字段
 */
public class StringListConverter extends TypeConverter<String, List<String>> {


    @Override
    public String getDBValue(List<String> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<String> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data, String.class);
    }
}
