/*
 * Loads the exercise info for one video of a course from the client API. Both query and bind
 * return network(), whose doOnNext hands each non-null result to saveToDisk before subscribers see
 * it.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.VideoExerciseInfo;

import rx.Observable;
import rx.functions.Action1;

public class CourseVideoExerciseStore extends BaseCourseStore<VideoExerciseInfo>{


    private String courseId;
    private String videoId;

    private CourseVideoExerciseStore( String courseId , String videoId){
        this.courseId = courseId;
        this.videoId = videoId;
    }

    public static CourseVideoExerciseStore get(String courseId , String videoId){
       return new CourseVideoExerciseStore(courseId  , videoId);
    }

    @Override
    public Observable<VideoExerciseInfo> bind() {
        return network();
    }

    @Override
    public Observable<VideoExerciseInfo> query() {
        return network();
    }

    @Override
    public Observable<VideoExerciseInfo> network() {
        return getClientApi().getVideoExercise(courseId , videoId).doOnNext(new Action1<VideoExerciseInfo>() {
            @Override
            public void call(VideoExerciseInfo courseVideoExerciseInfo) {
                 // RxJava 1 lets an Observable emit null, so this check keeps saveToDisk from
                 // receiving a null item, while a null still flows on to subscribers.
                 if (courseVideoExerciseInfo!=null){
                     saveToDisk(courseVideoExerciseInfo);
                 }
            }
        });
    }

    @Override
    public void saveToDisk(VideoExerciseInfo data) {
    }
}
