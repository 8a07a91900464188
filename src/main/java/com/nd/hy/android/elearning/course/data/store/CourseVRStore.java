/*
 * Fetches one course VR item from the client API by course id and VR id. Both query and bind
 * return the network() chain, so no local copy is read first, and each emitted item passes through
 * saveToDisk before it reaches subscribers.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseVR;

import rx.Observable;
import rx.functions.Action1;

public class CourseVRStore extends BaseCourseStore<CourseVR> {

    private String mCourseId;
    private String mVRId;

    private CourseVRStore(String courseId, String vrId){
        mCourseId = courseId;
        mVRId = vrId;
    }

    /**
     * The second argument is stored as the VR id that network() passes to getCourseVR.
     */
    public static CourseVRStore get(String courseId, String videoId) {
        return new CourseVRStore(courseId, videoId);
    }

    @Override
    public Observable<CourseVR> query() {
        return network();
    }

    @Override
    public Observable<CourseVR> bind() {
        return network();
    }

    @Override
    public Observable<CourseVR> network() {
        return getClientApi().getCourseVR(mCourseId, mVRId).doOnNext(new Action1<CourseVR>() {
            @Override
            public void call(CourseVR courseVR) {
                saveToDisk(courseVR);
            }
        });
    }

    @Override
    public void saveToDisk(CourseVR data) {
    }
}
