/*
 * Runs a course video through a VideoPlayer plugin hosted inside the CoursePlayer view. start()
 * shows the cover view and builds a fresh VideoPlayer from the configuration made in the
 * constructor, wiring its app delegate back to the container for full screen, finishing, fragments
 * and context. open() and setArguments() forward to that player, so they need start() to have run
 * first. stop() and the delegate's finish both go through stopAndEncrypt, which halts playback and
 * hands each local video file to FileCryptHelper.encode. mVideoPlayer is shared state: every
 * start() replaces it and the plugin's stop callback clears it.
 */
package com.nd.hy.android.platform.course.core.player.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.platform.course.core.player.FileCryptHelper;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.hy.android.video.VideoDelegate;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.tools.FullScreenTool;

import java.util.List;

/**
 * 视频播放器单元
 */

public class SimpleVideoPlayer extends AbsPlayer {

    public static final String VIDEO_DEFAULT_PLUGIN = "plt_vd_doc_and_exercise.xml";

    /**
     * Current plugin instance; null before start() and again after the plugin reports that it
     * stopped.
     */
    protected VideoPlayer       mVideoPlayer;

    protected VideoConfiguration mVideoConfiguration;

    /**
     * Scale chosen through setScaleType; while null, getScaleType falls back to FitOriginal.
     */
    protected ScaleType         mScaleType;

    public SimpleVideoPlayer(ICoursePlayerContainer container, CoursePlayer coursePlayer, String pluginPath) {
        super(container, coursePlayer);
        // The configuration is built once here and reused by every player that start() creates.
        mVideoConfiguration = new VideoConfiguration.Builder().setPluginPath(pluginPath).build();
    }

    @Override
    public void start() {
        // The cover view is made visible before the player is built.
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
        initVideoPlayer();
    }

    @Override
    public void stop() {
        stopAndEncrypt(mVideoPlayer);
    }

    protected void initVideoPlayer() {
        // Each call builds a new player and overwrites mVideoPlayer; this method does not stop any
        // earlier player.
        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(new VideoDelegate<ICoursePlayerContainer>(mDelegate) {

                    @Override
                    public void setFullScreen(boolean isFullScreen) {
                        mDelegate.setFullScreen(isFullScreen);
                        // Full screen locks the activity to sensor landscape and hides the
                        // navigation bar, while leaving it forces portrait and shows the bar
                        // again. The container's flag is set first, so isFullScreen() already
                        // reports the new state.
                        mDelegate.getActivity().setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                                                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (isFullScreen) {
                            FullScreenTool.hideNavigation(mDelegate.getActivity());
                        }
                        else {
                            FullScreenTool.showNavigation(mDelegate.getActivity());
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        return mDelegate.isFullScreen();
                    }

                    @Override
                    public void finish(VideoPlayer videoPlayer) {
                        // Playback is stopped and local files are passed to the encoder before the
                        // container is finished, using the player the plugin hands in rather than
                        // the field.
                        stopAndEncrypt(videoPlayer);
                        if (mDelegate != null) {
                            mDelegate.finish();
                        }
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return mDelegate.getActivity();
                    }

                })
                .setContainerId(mCoursePlayer.getId())
                .setConfiguration(mVideoConfiguration)
                .build();

        // On the plugin's stop callback the field is cleared, so a later stop() does nothing until
        // start() builds a new player.
        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener() {

            @Override
            public void onApplicationStart(Object plugin) {
                onVideoPlayerStarted((VideoPlayer) plugin);
            }

            @Override
            public void onApplicationStop(Object plugin) {
                onVideoPlayerStopped((VideoPlayer) plugin);
            }

            protected void onVideoPlayerStarted(VideoPlayer videoPlayer) {

            }

            protected void onVideoPlayerStopped(VideoPlayer videoPlayer) {
                mVideoPlayer = null;
            }

        });
        // Cover, scale and listener are set before start(); a scale set through setScaleType after
        // this point does not reach the running player.
        mVideoPlayer.setCoverUrl(getCoverUrl());
        mVideoPlayer.setCoverView(getCoverView());
        mVideoPlayer.setScale(getScaleType());
        mVideoPlayer.start();
    }

    @Override
    public void open(ResourceProvider provider) {
        // Wraps the course resource in a VideoContentProvider tied to this player's app id and
        // context and to the user id. mVideoPlayer must be non-null here, which means start() has
        // run and the player has not yet stopped.
        VideoContentProvider videoContentProvider = new VideoContentProvider(mVideoPlayer,
                                                                             mVideoPlayer.getAppId(),
                                                                             mUserId,
                                                                             mVideoPlayer.getContext(),
                                                                             provider);
        mVideoPlayer.open(videoContentProvider);
    }

    @Override
    public void setArguments(Bundle arguments) {
        mVideoPlayer.setArguments(arguments);
    }

    /**
     * Returns the chosen scale, or ScaleType.FitOriginal when none was set.
     */
    public ScaleType getScaleType() {
        if (mScaleType != null) {
            return mScaleType;
        }
        return ScaleType.FitOriginal;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /**
     * A null player is ignored. Otherwise the player is paused and stopped first, then its video
     * list is walked and the URL of each entry flagged isLocalFile goes to FileCryptHelper.encode;
     * unflagged entries and a null list are skipped.
     */
    protected void stopAndEncrypt(VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.stop();
            List<Video> videoList = videoPlayer.getVideoList();
            if (videoList != null) {
                for (Video video : videoList) {
                    if (video.getBoolean("isLocalFile")) {
                        FileCryptHelper.encode(video.getVideoUrl());
                    }
                }
            }
        }
    }
}
