/*
 * A DBFlow type converter that keeps a TaskResource.LastLearnCourseVo in a JSON string column and
 * passes both directions to ConvertUtils.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class LastLearnCourseVoConverter extends TypeConverter<String, TaskResource.LastLearnCourseVo> {

    @Override
    public String getDBValue(TaskResource.LastLearnCourseVo model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public TaskResource.LastLearnCourseVo getModelValue(String data) {
        // Empty or unparsable column text comes back as null.
        return ConvertUtils.getModelValue(data, TaskResource.LastLearnCourseVo.class);
    }
}
