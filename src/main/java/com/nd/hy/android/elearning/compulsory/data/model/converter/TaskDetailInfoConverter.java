/*
 * A DBFlow converter that stores a TaskDetailInfo as JSON text through ConvertUtils, with null
 * standing for missing or unreadable data.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TaskDetailInfoConverter extends TypeConverter<String, TaskDetailInfo> {

    @Override
    public String getDBValue(TaskDetailInfo model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public TaskDetailInfo getModelValue(String data) {
        return ConvertUtils.getModelValue(data, TaskDetailInfo.class);
    }
}
