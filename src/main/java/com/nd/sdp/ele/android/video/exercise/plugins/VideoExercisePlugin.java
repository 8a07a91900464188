/*
 * Ties the exercise features to the player's lifecycle for one app id. Starting the app creates
 * the notification instance and starts the exercise receiver; a finished video load asks the
 * exercise provider to load, and a completed load stores the exercise on the shared
 * VideoExercisePlayer. On each position change it checks for a question at the current second and,
 * if one is entered, pauses and starts an exercise in answer or review mode; stopping the exercise
 * resumes play.
 */
package com.nd.sdp.ele.android.video.exercise.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseNotification;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider;
import com.nd.sdp.ele.android.video.exercise.listener.OnExerciseListener;
import com.nd.sdp.ele.android.video.exercise.listener.OnQuestionListener;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

import java.util.List;

/**
 * 视频习题插件：视频加载后载入习题，播放到未答的题目时暂停视频并开始答题，答完后继续播放
 */
public class VideoExercisePlugin extends VideoPlugin implements OnQuestionListener, OnExerciseListener,
        VideoExerciseProvider.OnVideoExerciseLoadListener {

    public VideoExercisePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        VideoExerciseNotification.newInstance(getAppId());
        VideoExercisePlayer.get(getAppId()).startExerciseReceiver(getContext());
    }

    @Override
    public void onAppDestroy() {
        VideoExercisePlayer player = VideoExercisePlayer.get(getAppId());
        // Stops the receiver first, then closes the player for this app id; super runs last.
        player.stopExerciseReceiver();
        player.close(getAppId());
        super.onAppDestroy();
    }

    @Override
    public void onContentLoadingComplete(List<Video> videoList) {
        super.onContentLoadingComplete(videoList);
        VideoExerciseProvider provider = VideoExercisePlayer.get(getAppId()).getVideoExerciseProvider();
        if (provider != null) {
            // Skipped when no provider has been set on the player; the app's notification service
            // is what load receives.
            provider.load(VideoExerciseNotification.getNotificationService(getAppId()));
        }
    }

    @Override
    public void onLoadComplete(VideoExercise videoExercise) {
        VideoExercisePlayer.get(getAppId()).setVideoExercise(videoExercise);
    }

    @Override
    public void onLoadFailed(String msg) {
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        enterQuestion(getTime());
    }

    /**
     * 播放到题目时间点（毫秒）时进入题目
     *
     * @return 题目被接手（视频等待答题）
     */
    protected boolean enterQuestion(long timestamp) {
        VideoExercisePlayer player = VideoExercisePlayer.get(getAppId());
        // Positions are milliseconds and question times are whole seconds, so 65400 ms checks
        // second 65. The question passed on comes from findFirstUndoQuestion, not from the time
        // lookup.
        if (player.getVideoExercise() == null || !player.hasQuestionAtTime(timestamp / 1000)) {
            return false;
        }
        // Dispatches through the notification service with hasSeek false, and that call's result
        // becomes this method's return.
        return VideoExerciseNotification.getNotificationService(getAppId())
                .onEnterQuestion(player.findFirstUndoQuestion(), false);
    }

    @Override
    public boolean onEnterQuestion(VideoQuestion videoQuestion, boolean hasSeek) {
        // With no question the video keeps playing and false is returned.
        if (videoQuestion == null) {
            return false;
        }
        // Pauses before the exercise starts so playback cannot run past the stop, and gives the
        // receiver the question before the start is announced.
        pause();
        VideoExercisePlayer.get(getAppId()).getVideoQuestionReceiver().setVideoQuestion(videoQuestion);
        // An already answered question opens in REVIEW, otherwise in ANSWER.
        VideoExerciseNotification.getNotificationService(getAppId())
                .onStartExercise(videoQuestion, videoQuestion.isIsAnswered() ? Mode.REVIEW : Mode.ANSWER);
        return true;
    }

    @Override
    public void onStartExercise(VideoQuestion videoQuestion, Mode mode) {
    }

    @Override
    public void onStopExercise(VideoQuestion videoQuestion) {
        // Resumes playback whenever any exercise stops, whether it was answered or reviewed.
        play();
    }
}
