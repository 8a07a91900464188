/*
 * Loads the questions tied to a video and hands them to the exercise player. It queries the word
 * data by the platform resource's id and turns each word relation into a VideoQuestion. Each
 * question carries that relation's question ids and uses the relation's duration as its in-time.
 * All questions go into one VideoExercise. The listener is called only when the response is
 * non-null and has at least one relation. A null response, an empty or null list, or a query error
 * never reaches the listener; an error is only logged.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.exercise.VideoExerciseProvider;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.List;

import rx.functions.Action1;

public class VideoWordProvider extends VideoExerciseProvider {

    String mWordId;
    ResourceProvider mResourceProvider;

    public VideoWordProvider(ResourceProvider dataLayer, String wordId) {
        mWordId = wordId;
        mResourceProvider = dataLayer;
    }

    @Override
    public void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener) {
        queryVideoWord(onVideoExerciseLoadListener);
    }

    /**
     * 请求视频关联题
     *
     * @param onVideoExerciseLoadListener 字幕加载完成监听器
     */
    private void queryVideoWord(final OnVideoExerciseLoadListener onVideoExerciseLoadListener) {
        mResourceProvider.getDataLayer().getResourceService().queryVideoWord(mResourceProvider.getPlatformResource().getResourceId()).subscribe(new Action1<VideoWord>() {
            @Override
            public void call(VideoWord videoWord) {
                // A null response or an empty relation list ends here without calling the
                // listener.
                if (videoWord != null) {
                    List<WordRelation> wordRelationList = videoWord.getWordRelations();
                    if (wordRelationList != null && wordRelationList.size() > 0) {

                        VideoExercise videoExercise = new VideoExercise();

                        for (int i = 0; i < wordRelationList.size(); i++) {
                            WordRelation wordRelation = wordRelationList.get(i);

                            VideoQuestion videoQuestion = new VideoQuestion();

                            // Question ids are added in the relation's own order, and duplicates
                            // are kept as given.
                            for (Integer questionId : wordRelation.getQuestionIds()) {
                                videoQuestion.addQuestionId(questionId);
                            }

                            // The relation's duration becomes the time at which the question
                            // appears.
                            videoQuestion.setQuestionInTime(wordRelation.getDuration());
                            // Every question built here is marked as already answered before
                            // delivery.
                            videoQuestion.setIsAnswered(true);

                            videoExercise.addVideoQuestions(videoQuestion);
                        }

                        // The listener receives all questions at once, after the loop has built
                        // every one.
                        onVideoExerciseLoadListener.onLoadComplete(videoExercise);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged at verbose level, and no listener callback follows.
                Log.v(VideoWordProvider.class.getSimpleName(), throwable.getMessage());
            }
        });
    }
}
