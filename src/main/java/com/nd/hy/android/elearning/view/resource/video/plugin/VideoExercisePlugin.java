/*
 * Connects the video player to the in-video exercise services, all keyed by the plugin's app id.
 * The constructor starts the exercise receiver and onAppDestroy closes the player and stops it.
 * The first play loads the exercise data in the background and hands it to the notification
 * service and the exercise player. Seeks and position changes ask whether a question sits at that
 * second, and if so the notification service may pause playback. Clicks on question views report
 * their screen position, and stopping an exercise either resumes play or re-enters the unanswered
 * question.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseNotification;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider;
import com.nd.sdp.ele.android.video.exercise.listener.OnExerciseListener;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

/**
 * 视频提问应用
 */
public class VideoExercisePlugin extends VideoPlugin implements View.OnClickListener,
        OnExerciseListener {

    private VideoExercise mVideoExercise;

    private RelativeLayout mRlExercise;

    /**
     * Cleared before the load starts, so later plays never reload, even if the provider was null
     * or the load failed.
     */
    private boolean mIsFirstPlay = true;

    public VideoExercisePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        // Sets up the notification instance before anything else calls getNotificationService for
        // this app id.
        VideoExerciseNotification.newInstance(getAppId());
        VideoExercisePlayer.get(getAppId()).startExerciseReceiver(getContext());
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mRlExercise = (RelativeLayout) findViewById(R.id.rl_exercise);

        //以毫秒为单位，推迟5毫秒执行
        mRlExercise.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    buildExerciseQuestionsViews();
                } catch (Exception e) {

                }
            }
        }, 0x05);

    }

    private void buildExerciseQuestionsViews() {
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        buildExerciseQuestionsViews();
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long time) {
        // Returns false in every case, after kicking off the one-time load; the result arrives
        // later through the listener.
        if(mIsFirstPlay){
            //只在第一次播放时加载
            mIsFirstPlay = false;
            //加载习题数据
            VideoExerciseProvider provider = VideoExercisePlayer.get(getAppId()).getVideoExerciseProvider();
            if (provider != null) {
                provider.load(new VideoExerciseProvider.OnVideoExerciseLoadListener() {
                    @Override
                    public void onLoadComplete(VideoExercise videoExercise) {
                        // The loaded exercise is kept here and also given to the notification
                        // service and the shared exercise player, which answers the time lookups
                        // in enterQuestion.
                        mVideoExercise = videoExercise;
                        VideoExerciseNotification.getNotificationService(getAppId()).onLoadComplete(videoExercise);
                        VideoExercisePlayer.get(getAppId()).setVideoExercise(mVideoExercise);
                    }

                    @Override
                    public void onLoadFailed(String description) {
                        VideoExerciseNotification.getNotificationService(getAppId()).onLoadFailed(description);
                    }
                });
            }
        }
        return false;
    }

    /**
     * 拖拽快进
     *
     * @param toTime
     */
    @Override
    public boolean onBeforeVideoSeek(long toTime) {
        // Returns enterQuestion's answer, so a seek that lands on a question reports whether the
        // notification service paused for it.
        return enterQuestion(toTime);
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        /* 自然播发 */
        enterQuestion(getTime());
    }

    /**
     * toTime is in milliseconds and questions are looked up by whole seconds; for example, 65400
     * ms checks second 65. It returns false when no question is there.
     */
    private boolean enterQuestion(long toTime) {
        boolean isPause = false;
        //该时间点（秒）有题目时，通知进入第一道未作答的题目
        if (VideoExercisePlayer.get(getAppId()).hasQuestionAtTime(toTime / 1000)) {
            VideoQuestion targetQuestion = VideoExercisePlayer.get(getAppId()).findFirstUndoQuestion();
            isPause = VideoExerciseNotification.getNotificationService(getAppId()).onEnterQuestion(targetQuestion, false);
        }
        return isPause;
    }

    @Override
    public void onClick(View view) {
        //停止交互层自动隐藏
        NotificationService.get(getAppId()).onToolBarActionEnd();

        //1.获取点击问题在屏幕的坐标
        VideoQuestion videoQuestion = (VideoQuestion) view.getTag();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int height = getVideoPlayer().getToolBar().getHeight();
        // Reports a y equal to the app height minus the tool bar height; for example, 720 - 96 =
        // 624. The x is the view's left edge on screen.
        int finalHeight = getAppHeight() - height;

        //2.回调通知类
        VideoExerciseNotification.getNotificationService(getAppId()).onQuestionPick(videoQuestion, location[0], finalHeight);
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Pairs with the setup in the constructor: closes this app id's exercise player, then
        // stops the receiver started there.
        VideoExercisePlayer.get(getAppId()).close(getAppId());
        VideoExercisePlayer.get(getAppId()).stopExerciseReceiver();
    }

    //问题监听器回调

    @Override
    public void onStartExercise(VideoQuestion videoQuestion, Mode mode) {
    }

    /**
     * 继续播放
     *
     * @param videoQuestion
     */
    @Override
    public void onStopExercise(VideoQuestion videoQuestion) {
        // An answered question resumes playback; an unanswered one is sent back to the
        // notification service, passing its answered flag, which here is false.
        if (videoQuestion.isIsAnswered()) {
            play();
        } else {
            VideoExerciseNotification.getNotificationService(getAppId()).onEnterQuestion
                    (videoQuestion, videoQuestion.isIsAnswered());
        }


    }


}
