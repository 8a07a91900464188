package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.depend.ElearningComponent;

import javax.inject.Inject;

/**
 * The e-learning data that the course pages read, through the component's data layer.
 */
public class ElePlatformDataProvider {

    @Inject
    public ElearningDataLayer mDataLayer;

    public ElePlatformDataProvider() {
        ElearningComponent.Instance.get().inject(this);
    }
}
