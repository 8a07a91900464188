/*
 * Every read path (bind, query, network) ends in the same service call, so none of them serves a
 * cached copy, and saveToDisk keeps nothing.
 */
package com.nd.hy.android.elearning.course.data.store;

import rx.Observable;

/**
 * Reports an exercise of a course as done (no progress payload), and emits the server's string
 * reply.
 */
public class UploadExerciseProgressStore extends BaseCourseStore<String> {

    private String courseId;
    private String exerciseId;


    public UploadExerciseProgressStore(String courseId , String exerciseId){
        this.courseId = courseId;
        this.exerciseId = exerciseId;
    }


    public static UploadExerciseProgressStore get(String courseId , String exerciseId){
        return new UploadExerciseProgressStore(courseId ,exerciseId);
    }


    /**
     * Nothing is stored to follow, so binding is just the service call.
     */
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
        // The two ids given to get or the constructor are the call's only arguments.
        return getClientApi().uploadExerciseProgress(courseId ,exerciseId);
    }

    @Override
    public void saveToDisk(String data) {

    }
}
