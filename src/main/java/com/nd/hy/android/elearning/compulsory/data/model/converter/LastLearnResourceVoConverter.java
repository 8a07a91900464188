/*
 * A DBFlow type converter that stores a TaskResource.LastLearnResourceVo as JSON text and reads it
 * back through ConvertUtils.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class LastLearnResourceVoConverter extends TypeConverter<String, TaskResource.LastLearnResourceVo> {

    @Override
    public String getDBValue(TaskResource.LastLearnResourceVo model) {
        // A null model is stored as a null column value.
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public TaskResource.LastLearnResourceVo getModelValue(String data) {
        return ConvertUtils.getModelValue(data, TaskResource.LastLearnResourceVo.class);
    }
}
