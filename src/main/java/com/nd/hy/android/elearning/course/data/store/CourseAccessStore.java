/*
 * Sends the access request for one course id; bind(), query() and network() all return that same
 * ClientApi call.
 */
package com.nd.hy.android.elearning.course.data.store;

import rx.Observable;

public class CourseAccessStore extends BaseCourseStore<String> {


    private String mCourseId;

    private CourseAccessStore(String courseId) {
        mCourseId = courseId;
    }

    /**
     * Builds a new store on each call, holding the course id unchanged for network().
     */
    public static CourseAccessStore get(String courseId) {
        return new CourseAccessStore(courseId);
    }

    @Override
    public Observable<String> bind() {
        return network();
    }

    @Override
    public Observable<String> query() {
        return network();
    }

    @Override
    public Observable<String> network() {
        return getClientApi().accessCourse(mCourseId);
    }

    @Override
    public void saveToDisk(String data) {

    }
}
