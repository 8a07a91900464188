/*
 * Stores a RecommendConfig in a single string column: ConvertUtils writes it, and reading parses
 * the text back through the ObjectMapperUtils mapper.
 */
package com.nd.sdp.android.module.fine.db.converter;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.converter.ConvertUtils;
import com.nd.sdp.android.module.fine.db.model.RecommendConfig;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.IOException;

/**
 * Rec配置转换
 *
 */
public class RecommendConfigConverter extends TypeConverter<String, RecommendConfig> {

    @Override
    public String getDBValue(RecommendConfig model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public RecommendConfig getModelValue(String data) {

        // If parsing throws an IOException, the stack trace is printed and null comes back, so the
        // model can load with no config.
        RecommendConfig recommendConfig = null;
        try {
            recommendConfig = ObjectMapperUtils.getMapperInstance().readValue(data, RecommendConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recommendConfig;
    }
}
