/*
 * Loads a single course video from the client API by course id and video id, with a flag that goes
 * into the request as given. Both query and bind return network(), and each emitted video passes
 * through saveToDisk before reaching subscribers.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseVideo;

import rx.Observable;
import rx.functions.Action1;

/**
 * 单个视频信息
 */
public class CourseVideoStore extends BaseCourseStore<CourseVideo> {

    private String mCourseId;
    private String mVideoId;
    /**
     * Forwarded unchanged as the third argument of getCourseVideo, and read nowhere else in this
     * class.
     */
    private boolean mNeedProgress;

    private CourseVideoStore(String courseId, String videoId, boolean needProgress){
        mCourseId = courseId;
        mVideoId = videoId;
        mNeedProgress = needProgress;
    }

    public static CourseVideoStore get(String courseId, String videoId, boolean needProgress) {
        return new CourseVideoStore(courseId, videoId, needProgress);
    }

    @Override
    public Observable<CourseVideo> query() {
        return network();
    }

    @Override
    public Observable<CourseVideo> bind() {
        return network();
    }

    @Override
    public Observable<CourseVideo> network() {
        return getClientApi().getCourseVideo(mCourseId, mVideoId, mNeedProgress).doOnNext(new Action1<CourseVideo>() {
            @Override
            public void call(CourseVideo courseVideo) {
                saveToDisk(courseVideo);
            }
        });
    }

    @Override
    public void saveToDisk(CourseVideo data) {
    }
}
