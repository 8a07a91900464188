/*
 * DBFlow converter that stores a List of UserAnswerAttachment as one JSON text column through
 * ConvertUtils. A null list or failed serialization stores null, and empty or unparsable text
 * reads back as null.
 */
package com.nd.hy.android.search.tag.model.converter;

import com.nd.hy.android.ele.exam.data.model.UserAnswerAttachment;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * 附件列表
 */

public class AttachmentListConverter extends TypeConverter<String, List<UserAnswerAttachment>> {


    @Override
    public String getDBValue(List<UserAnswerAttachment> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<UserAnswerAttachment> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data, UserAnswerAttachment.class);
    }
}
