/*
 * Static entry points that open course study, training and job introductions, and keyword search.
 * Each one either launches a study screen through EleCourseStudyLauncher or starts an activity
 * with its ids passed as Intent extras. The cloud course path is the only asynchronous one: it
 * first resolves a channel target id and launches only after that lookup succeeds.
 */
package com.nd.hy.android.elearning.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

public class Navigation {

    public static void toCourseStudy(Activity activity, String sourceResourceId, PlatformCourseInfo courseInfo) {
        EleCourseStudyLauncher.goFromPublicCourse(activity, sourceResourceId, "2", courseInfo, 0);
    }

    /**
     * Looks up the target id for the cloudcourse channel. On success it opens the cloud course
     * with that id; on failure it shows the error description as a toast and opens nothing.
     */
    public static void toCloudCourseStudy(final Activity activity, final String courseId, final PlatformCourseInfo courseInfo) {
        ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
            @Override
            public void onSuccess(String targetId) {
                EleCourseStudyLauncher.goFromCloudCourse(activity, courseId, targetId, courseInfo, 0);
            }

            @Override
            public void onFailed(String erroDesc) {
                ToastUtil.toast(erroDesc);
            }
        });
    }

    public static void toTrainIntro(Activity activity, String trainId, String trainName) {
        Intent intent = new Intent(activity, EleTrainIntroActivity.class);
        intent.putExtra("train_id", trainId);
        intent.putExtra("train_name", trainName);
        activity.startActivity(intent);
    }

    public static void toJobIntro(Activity activity, String jobId, String jobName) {
        Intent intent = new Intent(activity, EleJobIntroActivity.class);
        intent.putExtra("job_id", jobId);
        intent.putExtra("job_name", jobName);
        activity.startActivity(intent);
    }

    /**
     * Unlike the other entry points, this takes a plain Context rather than an Activity, and it
     * passes searchType as an int extra next to the two id strings.
     */
    public static void toKeywordSearch(Context context, String userId, String projectId, int searchType) {
        Intent intent = new Intent(context, KeywordSearchActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("project_id", projectId);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }

}
