/*
 * Turns a list of UserAnswerAttachment into one JSON string for a database column and back, with
 * ConvertUtils doing both steps.
 */
package com.nd.hy.android.ele.exam.data.model.converter;

import com.nd.hy.android.ele.exam.data.model.UserAnswerAttachment;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * List<UserAnswerAttachment>转化器
 */
public class AttachmentListConverter extends TypeConverter<String, List<UserAnswerAttachment>> {

    @Override
    public String getDBValue(List<UserAnswerAttachment> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<UserAnswerAttachment> getModelValue(String data) {
        // Empty or null text, or text that fails to parse, gives null rather than an empty list.
        return ConvertUtils.getModelListValue(data, UserAnswerAttachment.class);
    }
}
