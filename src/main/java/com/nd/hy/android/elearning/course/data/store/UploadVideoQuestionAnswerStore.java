/*
 * Submits a list of answers for questions on one video of a course and emits per-question statuses
 * from the client API. network() is the one method here that builds the upload, and its doOnNext
 * passes each non-null status list to saveToDisk before subscribers get it. The four values given
 * to get() are stored unchanged and sent as they are.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.VideoQuestionAnswer;
import com.nd.hy.android.elearning.course.data.model.VideoQuestionAnswerStatus;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class UploadVideoQuestionAnswerStore extends BaseCourseStore<List<VideoQuestionAnswerStatus>> {

    private String courseId;
    private String videoId;
    private String wordId;
    /**
     * Passed to uploadVideoQuestionAnswer in one call, together with the three ids.
     */
    private List<VideoQuestionAnswer> videoQuestionAnswers;


    public UploadVideoQuestionAnswerStore(String courseId , String videoId , String wordId ,List<VideoQuestionAnswer> videoQuestionAnswers){

          this.courseId = courseId;
        this.videoId = videoId;
        this.wordId = wordId;
        this.videoQuestionAnswers = videoQuestionAnswers;
    }

     public static UploadVideoQuestionAnswerStore get( String courseId , String videoId , String wordId , List<VideoQuestionAnswer> videoQuestionAnswers){

         return new UploadVideoQuestionAnswerStore(courseId ,videoId ,wordId ,videoQuestionAnswers);
     }


    @Override
    public void saveToDisk(List<VideoQuestionAnswerStatus> data) {

    }

    @Override
    public Observable<List<VideoQuestionAnswerStatus>> bind() {
        return null;
    }

    @Override
    public Observable<List<VideoQuestionAnswerStatus>> query() {
        return null;
    }

    @Override
    public Observable<List<VideoQuestionAnswerStatus>> network() {
        return getClientApi().uploadVideoQuestionAnswer(courseId ,videoId ,wordId ,videoQuestionAnswers).doOnNext(new Action1<List<VideoQuestionAnswerStatus>>() {
            @Override
            public void call(List<VideoQuestionAnswerStatus> videoQuestionAnswerStatuses) {
                // Guards saveToDisk against a null emission, which RxJava 1 permits. The list
                // still reaches subscribers either way.
                if (videoQuestionAnswerStatuses!=null){
                    saveToDisk(videoQuestionAnswerStatuses);
                }
            }
        });
    }
}
