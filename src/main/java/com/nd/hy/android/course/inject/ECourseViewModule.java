/*
 * Supplies the course study view policy, a SimpleCourseStudyPolicy subclass that opens exercise
 * resources itself and reports every other unsupported type as not handled.
 */
package com.nd.hy.android.course.inject;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.SimpleCourseStudyPolicy;

import dagger.Module;
import dagger.Provides;

@Module
public class ECourseViewModule {

    @Provides
    public ICourseStudyPolicy provideViewPolicy() {
        return new ECourseStudyPolicy();
    }

    public class ECourseStudyPolicy extends SimpleCourseStudyPolicy {

        @Override
        public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource) {
            boolean canIntercept = true;
            if(resource.getType() == ResourceType.EXERCISE) {
                // The current course is fetched through MethodBridge by a string key and cast to
                // PlatformCourseInfo; the exercise config needs its course id alongside the
                // resource id, which serves as the measure id.
                PlatformCourseInfo platformCourseInfo = (PlatformCourseInfo) MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
                MeasureConfig measureConfig = new MeasureConfig.Builder()
                        .setMeasureId(resource.getResourceId())
                        .setCourseId(platformCourseInfo.getCourseId())
                        .setReceiverProgress(true)
                        .build();
                MeasureProvider.startExercise(activity, measureConfig);
            } else {
                canIntercept = false;
            }
            return canIntercept;
        }
    }
}
