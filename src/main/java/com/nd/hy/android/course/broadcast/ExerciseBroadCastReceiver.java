/*
 * Listens for exercise start and submit broadcasts and acts only on those whose course id equals
 * the one set through setCourseId. For a match it uploads progress for that measure on an IO
 * thread and handles the result on the main thread. Success refreshes course progress. For start
 * events only, the outcome is sent back as a local broadcast carrying a CourseInfo whose result
 * flag is true on success and false on error.
 */
package com.nd.hy.android.course.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.utils.MethodBrideUtil;
import com.nd.hy.android.ele.exam.config.CourseInfo;
import com.nd.hy.android.elearning.course.data.store.UploadExerciseProgressStore;

import java.io.Serializable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExerciseBroadCastReceiver extends BroadcastReceiver {

    /**
     * Course whose exercise events are handled; each incoming course id is compared against it.
     */
    @Restore
    private String mCourseId = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // A start event uploads with isSubmit false, so the success or failure state is broadcast
        // back.
        if (action.equals("ele.measure.ACTION_EXERCISE_ON_START")) {
            CourseInfo courseInfo = getCourseInfo(intent);
            if (courseInfo == null) return;
            String courseId = courseInfo.getCourseId();
            // The null check on the incoming id comes first, so events without a course id are
            // ignored rather than compared.
            if (courseId != null && courseId.equals(mCourseId)) {
                uploadExercise(context, courseInfo.getMeasureId(), false);
            }
        } else if (action.equals("ele.measure.ACTION_EXERCISE_ON_SUBMIT")) {
            CourseInfo courseInfo = getCourseInfo(intent);
            if (courseInfo == null) return;
            String courseId = courseInfo.getCourseId();
            if (courseId != null && courseId.equals(mCourseId)) {
                uploadExercise(context, courseInfo.getMeasureId(), true);
            }
        }
    }

    /**
     * 刷新进度
     */
    private void uploadExercise(final Context context, String measureId, final boolean isSubmit) {
        // The network request runs on the IO scheduler and both callbacks run on the main thread;
        // the returned subscription is not kept.
        UploadExerciseProgressStore.get(mCourseId, measureId)
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onUploadSuccess(s);

                    }

                    private void onUploadSuccess(String s) {
                        MethodBrideUtil.refreshAfterProgress();
                        //提交不开启答题卡异常提示
                        if (!isSubmit) {
                            sendExerciseNetState(context, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUploadError(throwable);
                    }

                    private void onUploadError(Throwable throwable) {
                        //提交不开启答题卡异常提示
                        if (!isSubmit) {
                            sendExerciseNetState(context, false);
                        }
                    }
                });
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    /**
     * Builds a fresh CourseInfo carrying only the result flag and sends it through
     * LocalBroadcastManager, so only receivers registered in this process get it.
     */
    private void sendExerciseNetState(Context context, boolean result) {
        Intent intent = new Intent();
        intent.setAction("ele.measure.ACTION_EXERCISE_ON_ACTIVE");
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setResult(result);
        intent.putExtra("ele.measure.PARAM_COURSE_INFO", courseInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns null when the extra is absent or is not a CourseInfo, and onReceive then drops the
     * event.
     */
    private CourseInfo getCourseInfo(Intent intent) {
        Serializable serializable = intent.getSerializableExtra("ele.measure.PARAM_COURSE_INFO");
        if (serializable != null && serializable instanceof CourseInfo) {
            return (CourseInfo) serializable;
        }
        return null;
    }

}
