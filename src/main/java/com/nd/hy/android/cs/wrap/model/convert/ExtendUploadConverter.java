/*
 * Converts an upload task's extra data to and from a JSON string column for DBFlow, using the
 * shared ObjectMapper.
 */
package com.nd.hy.android.cs.wrap.model.convert;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.IOException;

/**
 * Stores an UploadTask's ExtendUploadData as a JSON string column (`data`).
 */
public class ExtendUploadConverter extends TypeConverter<String, ExtendUploadData> {

    @Override
    public String getDBValue(ExtendUploadData model) {
        try {
            return ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ExtendUploadData getModelValue(String data) {
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(data, ExtendUploadData.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
