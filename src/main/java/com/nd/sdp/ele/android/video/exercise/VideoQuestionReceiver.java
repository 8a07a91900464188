/*
 * Listens on the local broadcast bus for quiz-result broadcasts. The question being answered is
 * set in advance through setVideoQuestion. When a result arrives, it marks that question answered,
 * tells the app's notifier that the exercise stopped, and clears the question. start and stop
 * register and unregister it.
 */
package com.nd.sdp.ele.android.video.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

/**
 * 习题接收
 * 将用户作答后的结果
 *
 */
public class VideoQuestionReceiver extends BroadcastReceiver {

    private String mAppId;
    /**
     * 做题完成
     */
    public static final String ACTION_VIDEO_QUIZ_RESULT = "ACTION_VIDEO_QUIZ_RESULT";
    /**
     * Boolean extra in the result broadcast; when it is absent, the answer counts as finished.
     */
    public static final String EXERCISE_HAS_DONE = "quizHasDone";

    private LocalBroadcastManager mLocalBroadcastManager;

    private VideoQuestion mVideoQuestion;

    public VideoQuestionReceiver(String appId) {
        mAppId = appId;
    }

    public void setVideoQuestion(VideoQuestion videoQuestion) {
        mVideoQuestion = videoQuestion;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(ACTION_VIDEO_QUIZ_RESULT)) {
            // Any exception is swallowed, including a null question when no setVideoQuestion
            // preceded the broadcast, or a missing notifier. The question is then not cleared.
            try {
                boolean beenFinish = intent.getBooleanExtra(EXERCISE_HAS_DONE, true);
                // Only an unanswered question is updated, so a question already answered stays
                // answered even if the extra is false.
                if (!mVideoQuestion.isIsAnswered()) {
                    mVideoQuestion.setIsAnswered(beenFinish);
                }

                VideoExerciseNotification.getNotificationService(mAppId).onStopExercise(mVideoQuestion);

                // Cleared so a second broadcast cannot update or report the same question again.
                this.mVideoQuestion = null;
            }catch (Exception ignored){

            }
        }
    }

    public void start(Context context) {

        // A non-null manager means the receiver is already registered, which prevents registering
        // twice.
        if (null == mLocalBroadcastManager) {
            this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            if (this.mLocalBroadcastManager != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_VIDEO_QUIZ_RESULT);
                this.mLocalBroadcastManager.registerReceiver(this, intentFilter);
            }
        }
    }

    public void stop() {
        if (this.mLocalBroadcastManager != null) {
            this.mLocalBroadcastManager.unregisterReceiver(this);
            // Reset so a later start can register again.
            this.mLocalBroadcastManager = null;

        }
    }
}
