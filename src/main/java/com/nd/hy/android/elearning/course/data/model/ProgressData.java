/*
 * Wraps one string, the encoded progress, which Jackson reads from and writes to the encode key;
 * its ListConverter stores the whole object as one String column value.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * The progress body a study record uploads: its encoded list of watched or read stretches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressData {

    /**
     * The encoded value is carried as-is, and this class never decodes it.
     */
    @JsonProperty("encode")
    private String encode;

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    /**
     * Both directions go through ConvertUtils with ProgressData.class as the target type, so the
     * stored text must be in the form that ConvertUtils wrote.
     */
    public static class ListConverter extends TypeConverter<String, ProgressData> {
        @Override
        public String getDBValue(ProgressData model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public ProgressData getModelValue(String data) {
            return ConvertUtils.getModelValue(data, ProgressData.class);
        }
    }
}
