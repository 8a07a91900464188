/*
 * Runs a video player on the plugin framework. start() creates the NotificationService (also
 * registered by app id), the engine, the check strategy and the PluginApplication, then starts the
 * plugins at once. open() loads the video list. playVideo, play, pause and seekTo drive the
 * engine, each first asking plugins through an onBefore call that can veto the step, then
 * reporting the result. The position is saved on the active Video on pause, on seek while paused,
 * on finish and on stop, so resume and replay continue from there. A main-thread ticker reports
 * the position every second while playing.
 */
package com.nd.sdp.ele.android.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.video.VideoDelegate;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnVideoPlayerReleaseListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.VideoEngine;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.listener.OnEngineVideoListener;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.strategy.VideoCheckStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 视频播放器：按配置加载插件，打开内容（播放列表），驱动播放引擎，并把播放过程通知给插件
 */
public class VideoPlayer extends IPluginApplication {

    /**
     * Random per player; it keys the NotificationService registry and the check strategy.
     */
    private final String mAppId = UUID.randomUUID().toString();
    private VideoDelegate<?> mAppDelegate;
    private int mContainerId;
    private VideoConfiguration mConfiguration;
    private PluginApplication<VideoPlayer> mApplication;
    private PluginApplication.OnApplicationListener mOnVideoPlayerListener;
    /**
     * Null until start(); open, playVideo, play and seekTo call it without a null check, so they
     * need start() first.
     */
    private NotificationService mNotificationService;
    /**
     * Null before the first start(); after stop() it is released but kept, and the next start()
     * creates a new one.
     */
    private VideoEngine mVideoEngine;
    private VideoCheckStrategy mVideoCheckStrategy;
    private Bundle mArguments;
    private String mCoverUrl;
    private View mCoverView;
    private ScaleType mScaleType;
    /**
     * Never null: open() replaces a null list with an empty one.
     */
    private List<Video> mVideoList = new ArrayList<>();
    /**
     * The video last handed to the engine; its last position is where resume and replay begin.
     */
    private Video mActiveVideo;
    /**
     * True between start() and stop(); it gates the ticker and the engine listener.
     */
    private boolean mStart;
    /**
     * Set by stop() and cleared by start().
     */
    private boolean mReleased;
    private boolean mDebugLog;
    private EngineType mEngineType;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 播放中每秒把位置的变化告诉插件（准备中等引擎开始播放）
     */
    private final Runnable mPositionTicker = new Runnable() {
        @Override
        public void run() {
            // Stops the loop once the player has stopped.
            if (!mStart) {
                return;
            }
            VideoState state = getVideoState();
            if (state == VideoState.Playing) {
                mNotificationService.onVideoPositionChanged();
            }
            // Keeps polling while preparing, so reports begin as soon as playback starts; any
            // other state ends the loop until play() posts it again.
            if (state == VideoState.Playing || state == VideoState.Preparing) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 引擎的状态：播完通知播完，出错（带错误信息的结束）通知播放错误
     */
    private final OnEngineVideoListener mOnEngineVideoListener = new OnEngineVideoListener() {
        @Override
        public void onStateChanged(VideoState videoState, int subState, Object obj) {
            // Only the Finish state is handled, and only while started.
            if (!mStart || videoState != VideoState.Finish) {
                return;
            }
            // A Finish carrying an ErrorInfo is reported as an error, and no position is saved.
            if (obj instanceof ErrorInfo) {
                mNotificationService.onPlayError(videoState, (ErrorInfo) obj);
            } else {
                if (mActiveVideo != null) {
                    // A normal finish saves the full length as the last position.
                    mActiveVideo.setLastPosition(mVideoEngine.getLength());
                }
                mNotificationService.onVideoFinish(videoState);
            }
        }
    };

    private VideoPlayer() {
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        return mApplication == null ? null : mApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Plugins hear of the change before the delegate applies it; the guard covers calls made
        // before start().
        if (mNotificationService != null) {
            mNotificationService.onBeforeFullScreen(fullScreen);
        }
        mAppDelegate.setFullScreen(fullScreen);
    }

    /**
     * Sets the device's media volume (the music stream the player plays on) and tells the plugins.
     */
    public void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the music stream volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        if (mNotificationService != null) {
            mNotificationService.onVolumeChange(volume);
        }
    }

    @Override
    public boolean isFullScreen() {
        return mAppDelegate.isFullScreen();
    }

    @Override
    public void finish() {
        mAppDelegate.finish(this);
    }

    @SuppressWarnings("unchecked")
    public void setOnVideoPlayerListener(PluginApplication.OnApplicationListener listener) {
        mOnVideoPlayerListener = listener;
        if (mApplication != null) {
            mApplication.setOnApplicationListener(listener);
        }
    }

    /**
     * 加载插件并开始运行播放器
     */
    @SuppressWarnings("unchecked")
    public void start() {
        // A second start while running is ignored; after stop() everything is rebuilt.
        if (mStart) {
            return;
        }
        mNotificationService = new NotificationService(this);
        NotificationService.put(mAppId, mNotificationService);
        // With no engine type, VideoEngineManager picks the engine; a type given to
        // start(EngineType) stays for later starts.
        mVideoEngine = mEngineType == null ? VideoEngineManager.createEngine() : new VideoEngine(mEngineType);
        mVideoEngine.setOnEngineVideoListener(mOnEngineVideoListener);
        mVideoCheckStrategy = new VideoCheckStrategy(getContext(), mAppId);
        mApplication = new PluginApplication<>(this, mConfiguration == null ? null : mConfiguration.getPluginPath());
        if (mOnVideoPlayerListener != null) {
            mApplication.setOnApplicationListener(mOnVideoPlayerListener);
        }
        // Set before the plugins start, so calls they make while starting see a started player,
        // for example in onCheckEnd.
        mStart = true;
        mReleased = false;
        mApplication.start(mContainerId);
    }

    /**
     * 用指定引擎开始运行播放器
     */
    public void start(EngineType engineType) {
        mEngineType = engineType;
        start();
    }

    public boolean isStart() {
        return mStart;
    }

    /**
     * 停止播放并卸下插件；停止时的位置记为视频的上次位置
     */
    public void stop() {
        if (!mStart) {
            return;
        }
        // Stops position reports before the engine goes away.
        mHandler.removeCallbacks(mPositionTicker);
        // A non-null URL means a video was opened; the time is read before engine.stop so the
        // saved position is where playback was.
        if (mActiveVideo != null && mVideoEngine.getUrl() != null) {
            long time = mVideoEngine.getTime();
            mVideoEngine.stop();
            mActiveVideo.setLastPosition(time);
        }
        mVideoEngine.release();
        // Plugins are told while they are still loaded, before the application stops.
        mNotificationService.onVideoPlayerStop();
        mStart = false;
        mReleased = true;
        mApplication.stop();
        // Unregisters the service so its app id no longer resolves.
        NotificationService.put(mAppId, null);
    }

    /**
     * 在主线程停止播放器，停止后通知 listener
     */
    public void stopAsync(final OnVideoPlayerReleaseListener listener) {
        // Always posted, even on the main thread, so stop runs later; the listener is called even
        // when the player was not started and stop() returned at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stop();
                if (listener != null) {
                    listener.released();
                }
            }
        });
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * 不等视频加载，立即显示插件所在的容器
     */
    public void showPlugin(int containerId) {
        // Works only when the delegate's context is an Activity; otherwise nothing happens.
        if (getContext() instanceof Activity) {
            View container = ((Activity) getContext()).findViewById(containerId);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载内容：加载结果交给插件（内容插件选出视频后调用 {@link #playVideo(int)}）
     */
    public void open(ContentProvider contentProvider) {
        // The start notice is sent here; the provider's own onContentLoadingStart is ignored.
        mNotificationService.onContentLoadingStart();
        contentProvider.load(new com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener() {
            @Override
            public void onContentLoadingStart() {
            }

            @Override
            public void onContentLoadingComplete(List<Video> videoList) {
                // Replaces the whole list; playVideo(int) indexes into it.
                mVideoList = videoList == null ? new ArrayList<Video>() : videoList;
                mNotificationService.onContentLoadingComplete(mVideoList);
            }

            @Override
            public void onContentLoadingFailed(Exception e) {
                mNotificationService.onContentLoadingFailed(e);
            }
        });
    }

    /**
     * 校验结束：播放校验通过的第一个视频
     */
    public void onCheckEnd(List<Video> videoList) {
        // Plays only the first checked video, and only while started with a non-empty list.
        if (mStart && videoList != null && !videoList.isEmpty()) {
            Video video = videoList.get(0);
            playVideo(video, video.getLastPosition());
        }
    }

    /**
     * 播放列表中的第 index 个视频，从它的上次位置开始
     */
    public void playVideo(int index) {
        // Out-of-range indexes are ignored; with 3 videos, index 3 or -1 does nothing.
        if (index < 0 || index >= mVideoList.size()) {
            return;
        }
        playVideo(mVideoList.get(index), mVideoList.get(index).getLastPosition());
    }

    public void playVideo(Video video, long position) {
        // A veto leaves the active video and the engine untouched.
        if (mNotificationService.onBeforeVideoPlay(video, position)) {
            return;
        }
        mActiveVideo = video;
        mVideoEngine.open(video.getVideoUrl(), position);
        mNotificationService.onVideoPrepare(VideoState.Preparing);
        // Once the engine is opened, play() does not count it as a pause, so it skips its resume
        // notices; this method sends onBefore/onAfterVideoPlay itself.
        play();
        // 播放已从 position 开始
        mNotificationService.onAfterVideoPlay(video, position);
    }

    /**
     * 换一个清晰度：插件（加载内容插件）在新清晰度下找出可用的视频，从当前位置接着播放
     */
    public void changeQuality(Quality quality) {
        // Only notifies plugins, and only with an active video whose quality differs; no engine
        // call is made here.
        if (mActiveVideo != null && mActiveVideo.getQuality() != quality) {
            mNotificationService.onVideoQualityChanged(mActiveVideo.getQuality(), quality);
        }
    }

    /**
     * 播放；暂停后的继续播放对插件而言是从当前位置播放当前视频（onBeforeVideoPlay、onAfterVideoPlay）
     */
    public void play() {
        if (mActiveVideo == null) {
            return;
        }
        // Only a play from the Pause state counts as a resume.
        boolean resume = getVideoState() == VideoState.Pause;
        // where the video was paused or, paused, sought to
        long position = mActiveVideo.getLastPosition();
        // The veto here applies only to a resume; a fresh play was already offered to plugins in
        // playVideo.
        if (resume && mNotificationService.onBeforeVideoPlay(mActiveVideo, position)) {
            return;
        }
        if (mNotificationService.onBeforeVideoPlayStart()) {
            return;
        }
        mVideoEngine.play();
        mNotificationService.onVideoPlayStart();
        // Removing before posting keeps a single ticker loop when play() is called repeatedly.
        mHandler.removeCallbacks(mPositionTicker);
        mHandler.post(mPositionTicker);
        if (resume) {
            mNotificationService.onAfterVideoPlay(mActiveVideo, position);
        }
    }

    public void pause() {
        // Does nothing unless the engine is playing, or when a plugin vetoes the pause.
        if (mVideoEngine == null || !mVideoEngine.isPlaying() || mNotificationService.onBeforeVideoPause()) {
            return;
        }
        mVideoEngine.pause();
        if (mActiveVideo != null) {
            // Saves the pause point, which a later resume reports as its position.
            mActiveVideo.setLastPosition(mVideoEngine.getTime());
        }
        mNotificationService.onVideoPause();
    }

    /**
     * @return the position reached, or -1 when there is no video or a plugin refused the seek
     */
    public long seekTo(long position) {
        // For example, with no active video or a vetoed seek, seekTo(5000) returns -1 and the
        // engine is not moved.
        if (mActiveVideo == null || mNotificationService.onBeforeVideoSeek(position)) {
            return -1;
        }
        long time = mVideoEngine.seekTo(position);
        // Saved only while paused; during playback the position keeps moving and is saved on the
        // next pause or stop.
        if (getVideoState() == VideoState.Pause) {
            mActiveVideo.setLastPosition(time);
        }
        mNotificationService.onVideoSeek(time);
        return time;
    }

    public void replay(long position) {
        if (mActiveVideo != null) {
            playVideo(mActiveVideo, position);
        }
    }

    public long getTime() {
        return mVideoEngine == null ? 0 : mVideoEngine.getTime();
    }

    public long getLength() {
        return mVideoEngine == null ? 0 : mVideoEngine.getLength();
    }

    public VideoState getVideoState() {
        VideoState state = mVideoEngine == null ? null : mVideoEngine.getState();
        // Side effect: a Finish state with time at or past the length saves the length as the last
        // position; the ticker and play() both call this.
        if (state == VideoState.Finish && mActiveVideo != null && mVideoEngine.getTime() >= mVideoEngine.getLength()) {
            mActiveVideo.setLastPosition(mVideoEngine.getLength());
        }
        return state;
    }

    public VideoEngine getVideoEngine() {
        return mVideoEngine;
    }

    public VideoCheckStrategy getVideoCheckStrategy() {
        return mVideoCheckStrategy;
    }

    public List<Video> getVideoList() {
        return mVideoList;
    }

    public Video getActiveVideo() {
        return mActiveVideo;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        // Unlike the reader, null is stored as is.
        mArguments = arguments;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public View getCoverView() {
        return mCoverView;
    }

    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    public ScaleType getScale() {
        return mScaleType;
    }

    public void setScale(ScaleType scaleType) {
        mScaleType = scaleType;
        // The value is always stored for getScale; the engine is updated only if one exists.
        if (mVideoEngine != null) {
            mVideoEngine.setScaleType(scaleType);
        }
    }

    public static class Builder {
        /**
         * build() returns this same instance, so later setter calls still change the built player.
         */
        private final VideoPlayer mPlayer = new VideoPlayer();

        public Builder setAppDelegate(VideoDelegate<?> delegate) {
            mPlayer.mAppDelegate = delegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            mPlayer.mContainerId = containerId;
            return this;
        }

        public Builder setConfiguration(VideoConfiguration configuration) {
            mPlayer.mConfiguration = configuration;
            return this;
        }

        public VideoPlayer build() {
            return mPlayer;
        }
    }
}
