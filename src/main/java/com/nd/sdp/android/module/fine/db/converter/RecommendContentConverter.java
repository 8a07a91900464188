/*
 * Stores a list of RecommendContent in one string column, with ConvertUtils doing both directions.
 */
package com.nd.sdp.android.module.fine.db.converter;

import com.nd.hy.android.ele.exam.data.model.converter.ConvertUtils;
import com.nd.sdp.android.module.fine.db.model.RecommendContent;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * RecommendContent 转换
 *
 */
public class RecommendContentConverter extends TypeConverter<String, List<RecommendContent>> {
    @Override
    public String getDBValue(List<RecommendContent> model) {

        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<RecommendContent> getModelValue(String data) {

        // The element class is passed explicitly because the list's generic type is erased at run
        // time.
        return ConvertUtils.getModelListValue(data, RecommendContent.class);
    }
}
