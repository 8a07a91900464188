/*
 * Base class for exam managers: its constructor asks the DataComponent singleton to inject the
 * Retrofit API and the RestAdapter log, so both fields are set before any subclass constructor
 * code runs.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.inject.component.DataComponent;
import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseExamManager {

    public BaseExamManager() {
        DataComponent.Instance.get().inject(this);
    }

    @Inject
    ExamClientApi mApi;

    public ExamClientApi getExamApi() {
        return mApi;
    }

    @Inject
    RestAdapter.Log mLog;

    public void log(String message) {
        mLog.log(message);
    }

}
