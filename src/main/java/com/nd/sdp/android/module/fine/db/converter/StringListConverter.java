/*
 * Stores a list of strings in one string column through ConvertUtils and reads the elements back
 * as String.
 */
package com.nd.sdp.android.module.fine.db.converter;

import com.nd.hy.android.ele.exam.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * 字符串列表转换
 *
 */
public class StringListConverter extends TypeConverter<String, List<String>> {
    @Override
    public String getDBValue(List<String> model) {

        // Writing uses the same ConvertUtils call as the other list converters, so the stored text
        // shares their format.
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<String> getModelValue(String data) {

        return ConvertUtils.getModelListValue(data, String.class);
    }
}
