/*
 * Fetches the two-screen document for one resource of a course. All three read methods return the
 * ClientApi call, and each emitted item passes through saveToDisk via doOnNext before it reaches
 * subscribers.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseDocTwoScreen;

import rx.Observable;
import rx.functions.Action1;

public class CourseDocTwoScreenStore  extends BaseCourseStore<CourseDocTwoScreen> {
    private String mCourseId;
    private String mResourceId;

    private CourseDocTwoScreenStore(String courseId, String resourceId) {
        mCourseId = courseId;
        mResourceId = resourceId;

    }

    /**
     * The course id and the resource id are passed to getCourseDocTwoScreen in this same order.
     */
    public static CourseDocTwoScreenStore get(String courseId, String resourceId) {
        return new CourseDocTwoScreenStore(courseId,resourceId);
    }

    @Override
    public Observable<CourseDocTwoScreen> bind() {
        return network();
    }

    @Override
    public Observable<CourseDocTwoScreen> query() {
        return network();
    }

    @Override
    public Observable<CourseDocTwoScreen> network() {
        return getClientApi().getCourseDocTwoScreen(mCourseId, mResourceId).doOnNext(new Action1<CourseDocTwoScreen>() {

            @Override
            public void call(CourseDocTwoScreen courseDocTwoScreen) {
                // Runs on the emitting thread for each emitted document, with no null check,
                // before the item goes downstream.
                saveCourseDocTwoScreen(courseDocTwoScreen);
            }

            /**
             * 保存 文档实体 到本地
             */
            public void saveCourseDocTwoScreen(CourseDocTwoScreen courseDocTwoScreen) {
                saveToDisk(courseDocTwoScreen);
            }
        });
    }

    @Override
    public void saveToDisk(CourseDocTwoScreen data) {

    }
}
