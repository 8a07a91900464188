package com.nd.hy.android.elearning.course.data;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.config.CoursePlatform;
import com.nd.hy.android.elearning.course.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.elearning.course.data.depend.EleCourseDataModule;
import com.nd.hy.android.elearning.course.data.depend.ProEleDataComponent;
import com.nd.hy.android.elearning.course.data.store.CourseServiceManager;
import com.raizlabs.android.dbflow.config.EleCourseGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * Entry of the course data SDK: opens its database and points its stores at the platform's
 * course service, through the given HTTP client and request interceptor.
 */
public class EleCourseClient {

    public static void init(Context context, CoursePlatform platform, Client client, RequestInterceptor interceptor) {
        FlowManager.init(new FlowConfig.Builder(context.getApplicationContext()).build());
        FlowManager.initModule(EleCourseGeneratedDatabaseHolder.class);

        ProEleDataComponent component = DaggerProEleDataComponent.builder()
                .eleCourseDataModule(new EleCourseDataModule(context, platform, client, interceptor))
                .build();
        ProEleDataComponent.Instance.init(component);
        // A later init (another platform) hands the stores the new client.
        component.inject(CourseServiceManager.INSTANCE);
    }
}
