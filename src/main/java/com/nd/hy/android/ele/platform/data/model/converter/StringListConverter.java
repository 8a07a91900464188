/*
 * DBFlow type converter that stores a List<String> in one column as a JSON array string and reads
 * it back through ConvertUtils; a null list or an empty column maps to null.
 */
package com.nd.hy.android.ele.platform.data.model.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

// 字符串列表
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
