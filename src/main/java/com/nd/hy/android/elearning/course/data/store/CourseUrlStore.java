/*
 * bind(), query() and network() all return the getCourseUrl call for the stored course id and url
 * id, with no local database read.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseUrl;

import rx.Observable;

/**
 * 获取url参数对应课程中心的内容
 */
public class CourseUrlStore extends BaseCourseStore<CourseUrl> {
    private String courseId;
    private String urlId;

    /**
     * This is the only store here with a public constructor, so callers can build it directly as
     * well as through get().
     */
    public CourseUrlStore(String courseId, String urlId) {
        this.courseId = courseId;
        this.urlId = urlId;
    }

    public static CourseUrlStore get(String courseId, String urlId) {
        return new CourseUrlStore(courseId, urlId);
    }

    @Override
    public Observable<CourseUrl> bind() {
        return network();
    }

    @Override
    public Observable<CourseUrl> query() {
        return network();
    }

    @Override
    public Observable<CourseUrl> network() {
        return getClientApi().getCourseUrl(courseId,urlId);
    }

    @Override
    public void saveToDisk(CourseUrl data) {

    }


}
