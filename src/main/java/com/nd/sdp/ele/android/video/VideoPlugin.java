/*
 * Base class for a player plugin that gets every player callback as an empty default and can also
 * drive the player it is attached to. The control methods resolve the player from the plugin
 * context on each call and forward to it, so no player reference is cached here. Full-screen state
 * is read from and written to the plugin context instead. The notification service invokes the
 * callbacks, and boolean hooks that return false leave the action unblocked.
 */
package com.nd.sdp.ele.android.video;

import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.listener.OnCheckerListener;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.listener.OnFullScreenListener;
import com.nd.sdp.ele.android.video.core.listener.OnGestureSeekListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoQualityListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoReloadListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoTryListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.List;

/**
 * 视频播放器的插件：收到播放器的全部通知（{@link com.nd.sdp.ele.android.video.core.NotificationService}），
 * 默认不做处理；onBefore* 返回 true 表示拦截该操作
 */
public abstract class VideoPlugin extends Plugin implements OnVideoListener, OnContentLoadingListener,
        OnToolBarListener, OnCheckerListener, OnGestureSeekListener, OnVideoQualityListener,
        OnFullScreenListener, OnVideoTryListener, OnVideoReloadListener {

    public VideoPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * Casts whatever the plugin context holds, so a context holding something other than a
     * VideoPlayer throws ClassCastException here, while a null value comes back as null.
     */
    public VideoPlayer getVideoPlayer() {
        return (VideoPlayer) getPluginContext().get();
    }

    /**
     * @return 正在播放的视频
     */
    public Video getVideo() {
        VideoPlayer player = getVideoPlayer();
        // This is the only accessor here that tolerates a missing player: it returns null instead
        // of throwing.
        return player == null ? null : player.getActiveVideo();
    }

    public long getTime() {
        // Like the other control methods below, this dereferences the player without a null check,
        // so a player must be attached to the context first.
        return getVideoPlayer().getTime();
    }

    public long getLength() {
        return getVideoPlayer().getLength();
    }

    public void play() {
        getVideoPlayer().play();
    }

    public void pause() {
        getVideoPlayer().pause();
    }

    public void stop() {
        getVideoPlayer().stop();
    }

    /**
     * @return the position reached, or -1 when the seek was refused
     */
    public long seekTo(long position) {
        return getVideoPlayer().seekTo(position);
    }

    /**
     * 从指定位置重新播放当前视频
     */
    public void replay(long position) {
        getVideoPlayer().replay(position);
    }

    /**
     * 出错后从指定位置重试播放当前视频
     */
    public void retryPlay(long position) {
        // This goes through the same player call as replay, so retrying after an error and
        // replaying behave the same from this class.
        getVideoPlayer().replay(position);
    }

    public boolean isFullScreen() {
        // These two touch only the plugin context, never getVideoPlayer, so they still work when
        // no player is attached.
        return getPluginContext().isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        getPluginContext().setFullScreen(fullScreen);
    }

    public void finish() {
        getVideoPlayer().finish();
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long lastPlayTime) {
        return false;
    }

    @Override
    public void onAfterVideoPlay(Video video, long totalPlayTime) {
    }

    @Override
    public void onVideoPrepare(VideoState state) {
    }

    @Override
    public boolean onBeforeVideoPlayStart() {
        // Same interception rule as onBeforeVideoPlay, applied just before playback actually
        // starts.
        return false;
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoLoading(float progress) {
    }

    @Override
    public void onVideoLoadingRate(float value) {
    }

    @Override
    public boolean onBeforeVideoSeek(long seekToTime) {
        // Same interception rule, so returning true vetoes a seek to seekToTime.
        return false;
    }

    @Override
    public void onVideoSeek(long playedTime) {
    }

    @Override
    public void onVideoPositionChanged() {
    }

    @Override
    public boolean onBeforeVideoPause() {
        return false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoFinish(VideoState state) {
    }

    @Override
    public void onPlayError(VideoState state, ErrorInfo errorInfo) {
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
    }

    @Override
    public void onVideoPlayerStop() {
    }

    @Override
    public void onContentLoadingStart() {
    }

    public void onContentLoading(int index) {
    }

    @Override
    public void onContentLoadingComplete(List<Video> videoList) {
    }

    @Override
    public void onContentLoadingFailed(Exception e) {
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarActionEnd() {
    }

    @Override
    public void onToolBarStateChanged(boolean enabled) {
    }

    @Override
    public void onCheckStart(List<Video> videoList) {
    }

    @Override
    public void onChecking(Video video) {
    }

    @Override
    public void onCheckEnd(List<Video> videoList) {
    }

    @Override
    public void onGestureSeekStart(long position) {
    }

    @Override
    public void onGestureSeek(long start, long end) {
    }

    @Override
    public void onGestureSeekEnd(long position) {
    }

    public void onGestureStart(MotionEvent event) {
    }

    public void onGestureEnd(MotionEvent event) {
    }

    @Override
    public void onVideoQualityChanged(Quality oldQuality, Quality newQuality) {
    }

    @Override
    public void onBeforeFullScreen(boolean isFullScreen) {
    }

    @Override
    public boolean onBeforeTryPlay(Video video, long position) {
        // The default false leaves the trial play unblocked.
        return false;
    }

    @Override
    public void onTryPlay(Video video, long position, boolean isTry) {
    }

    @Override
    public void onReload(List<Video> videoList) {
    }

    public void onVolumeChangeStart(int index) {
    }

    public void onVolumeChange(int volume) {
    }

    public void onVolumeChangeEnd() {
    }

    public void onBrightnessChangeStart(int index) {
    }

    public void onBrightnessChange(int index) {
    }

    public void onBrightnessChangeEnd() {
    }
}
