/*
 * Requests the question list for one video of a course, keyed by course id, video id and word id.
 * Both query and bind return network(), which passes the API result straight through.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.VideoQuestion;

import java.util.List;

import rx.Observable;

public class CourseVideoQuestionStore extends BaseCourseStore<List<VideoQuestion>> {


    private String courseId;
    private String videoId;
    private String wordId;


    public CourseVideoQuestionStore(String courseId , String videoId , String wordId){

        this.courseId = courseId;
        this.videoId = videoId;
        this.wordId = wordId;
    }


    public static CourseVideoQuestionStore get(String courseId , String videoId , String wordId){
          return new CourseVideoQuestionStore(courseId ,videoId ,wordId);
    }

    @Override
    public void saveToDisk(List<VideoQuestion> data) {

    }

    @Override
    public Observable<List<VideoQuestion>> bind() {
        return network();
    }

    @Override
    public Observable<List<VideoQuestion>> query() {
        return  network();
    }

    @Override
    public Observable<List<VideoQuestion>> network() {
        // No doOnNext is attached, so saveToDisk is not called on this path and subscribers get
        // exactly the list that getVideoQuestion emits.
        return getClientApi().getVideoQuestion(courseId , videoId, wordId);
    }
}
