/*
 * Reports progress for one URL item of a course. network() sends only the course id and URL id,
 * with no progress payload, and emits the String reply. Both query and bind return that same call,
 * and nothing is stored locally.
 */
package com.nd.hy.android.elearning.course.data.store;

import rx.Observable;

public class UploadUrlProgressStore extends BaseCourseStore<String> {

    private String courseId;
    private String urlId;


    public UploadUrlProgressStore(String courseId , String UrlId){
        this.courseId = courseId;
        this.urlId = UrlId;
    }


    public static UploadUrlProgressStore get(String courseId , String UrlId){
        return new UploadUrlProgressStore(courseId ,UrlId);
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
        return getClientApi().uploadUrlProgress(courseId ,urlId);
    }

    @Override
    public void saveToDisk(String data) {

    }
}
