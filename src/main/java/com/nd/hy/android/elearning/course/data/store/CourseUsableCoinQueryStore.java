/*
 * Returns the hasUsableCoin server call for one course id and chapter id, typed as
 * UsableCoinCertificateStatus. bind(), query() and network() all give that same call, and nothing
 * is read from the local database.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.UsableCoinCertificateStatus;

import rx.Observable;

public class CourseUsableCoinQueryStore extends BaseCourseStore<UsableCoinCertificateStatus> {

    private String courseId;
    private String chapterId;

    private CourseUsableCoinQueryStore(String courseId, String chapterId) {
        this.courseId = courseId;
        this.chapterId = chapterId;
    }

    /**
     * Builds a new store on each call, holding both ids unchanged for network().
     */
    public static CourseUsableCoinQueryStore get(String courseId, String chapterId) {

        return new CourseUsableCoinQueryStore(courseId, chapterId);
    }

    @Override
    public Observable<UsableCoinCertificateStatus> bind() {
        return network();
    }

    @Override
    public Observable<UsableCoinCertificateStatus> query() {
        return network();
    }

    @Override
    public Observable<UsableCoinCertificateStatus> network() {
        return getClientApi().hasUsableCoin(courseId, chapterId);
    }

    @Override
    public void saveToDisk(UsableCoinCertificateStatus data) {


    }
}
