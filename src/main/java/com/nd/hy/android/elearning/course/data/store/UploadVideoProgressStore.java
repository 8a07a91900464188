/*
 * Sends the progress held in a CourseVideoProgress (course id, video id and progress data) to the
 * client API and emits the String reply. Both query and bind return that same upload.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress;

import rx.Observable;

/**
 * 上传视频进度
 */
public class UploadVideoProgressStore extends BaseCourseStore<String> {

    private CourseVideoProgress mCourseVideoProgress;

    private UploadVideoProgressStore(CourseVideoProgress courseVideoProgress) {
        this.mCourseVideoProgress = courseVideoProgress;
    }

    public static UploadVideoProgressStore get(CourseVideoProgress courseVideoProgress) {
        return new UploadVideoProgressStore(courseVideoProgress);
    }

    @Override
    public Observable<String> query() {
        return network();
    }

    @Override
    public Observable<String> bind() {
        return network();
    }

    @Override
    public Observable<String> network() {
        return getClientApi().uploadVideoProgress(mCourseVideoProgress.getCourseId(),
                mCourseVideoProgress.getVideoId(), mCourseVideoProgress.getProgressData());
    }

    @Override
    public void saveToDisk(String data) {
    }

    /**
     * Persists the held progress model through its save(). This is separate from the empty
     * overridden saveToDisk(String), which network() never calls, so the caller decides when to
     * run it.
     */
    public void saveToDisk() {
        mCourseVideoProgress.save();
    }
}
