/*
 * Converts a video's exercise relations into one VideoExercise for the exercise plugin, making one
 * VideoQuestion per relation.
 */
package com.nd.hy.android.platform.course.core.player.video.provider;

import com.nd.hy.android.platform.course.core.model.resource.VideoWord;
import com.nd.hy.android.platform.course.core.model.resource.VideoWordRelation;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

import java.util.List;

public class VideoWordProvider extends VideoExerciseProvider {

    VideoWord mVideoWord;

    public VideoWordProvider(VideoWord videoWord) {
        mVideoWord = videoWord;
    }

    @Override
    public void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener) {
        // Nothing is reported to the listener when the word is null or its relation list is null
        // or empty.
        if (mVideoWord != null) {
            List<VideoWordRelation> videoWordRelationList = mVideoWord.getRelations();
            if (videoWordRelationList != null && videoWordRelationList.size() > 0) {
                VideoExercise videoExercise = new VideoExercise();
                for (int i = 0; i < videoWordRelationList.size(); i++) {
                    VideoWordRelation videoWordRelation = videoWordRelationList.get(i);
                    VideoQuestion videoQuestion = new VideoQuestion();
                    // All question ids of a relation go into the same question. That question
                    // appears at the relation's duration, converted through Long to int, and
                    // carries the relation's answered flag.
                    for (String id : videoWordRelation.getQuestionIds()) {
                        videoQuestion.addQuestionId(id);
                    }
                    videoQuestion.setQuestionInTime(Long.valueOf(videoWordRelation.getDuration()).intValue());
                    videoQuestion.setIsAnswered(videoWordRelation.isAnswered());
                    videoExercise.addVideoQuestions(videoQuestion);
                }
                onVideoExerciseLoadListener.onLoadComplete(videoExercise);
            }
        }
    }
}
