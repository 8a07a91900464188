/*
 * Course player that wraps a video player hosted in the course container. start builds and starts
 * the player, open gives it a VideoContentProvider, and stop, the delegate's finish and the
 * application-stop listener each release it through stopAndEncrypt. stopAndEncrypt pauses and
 * stops playback, then encodes the local video files flagged IS_LOCAL_FILE. mVideoPlayer is null
 * whenever no player is running.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.video.VideoConfiguration;
import com.nd.hy.android.video.VideoDelegate;
import com.nd.hy.android.video.VideoPlayer;
import com.nd.hy.android.video.core.model.Video;

import java.util.List;

public class SimpleVideoPlayer extends AbsPlayer {

    /**
     * The player started by the last start. It is set to null by whichever release path runs
     * first.
     */
    protected VideoPlayer mVideoPlayer;

    protected VideoConfiguration mVideoConfiguration ;

    public SimpleVideoPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
        // The configuration is built once per instance and reused by every start; it names the
        // plugin layout file for the doc and exercise plugins.
        mVideoConfiguration = new VideoConfiguration.Builder().setPluginPath("video_doc_and_exercise.xml").build();
    }

    @Override
    public void start() {
        initVideoPlayer();
    }

    @Override
    public void stop() {
        // The field is cleared before stopping, so that the identity checks in finish and
        // handleStop no longer match this player and it is released only once.
        VideoPlayer player = mVideoPlayer;
        mVideoPlayer = null;
        stopAndEncrypt(player);
    }

    @Override
    public void open(ResourceProvider resourceProvider) {
        // The provider takes its app id and context from the running player, so the doc, exercise
        // and subtitle plugins attach to that same player.
        mVideoPlayer.open(new VideoContentProvider(mVideoPlayer.getAppId(), mVideoPlayer.getContext(), resourceProvider));
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mVideoPlayer.setFullScreen(isFullScreen);
    }

    @Override
    public void setArguments(Bundle bundle) {
        mVideoPlayer.setArguments(bundle);
    }

    protected void initVideoPlayer() {

        // The delegate sends full-screen state, fragment manager and context to the hosting
        // container. The player is placed in the course player's view by its id.
        mVideoPlayer = new VideoPlayer.Builder().setAppDelegate(new VideoDelegate<ICoursePlayerContainer>(mDelegate) {
            @Override
            public void setFullScreen(boolean isFullScreen) {
                SimpleVideoPlayer.this.mDelegate.setFullScreen(isFullScreen, true);
            }

            @Override
            public FragmentManager getFragmentManager() {
                return SimpleVideoPlayer.this.mDelegate.getSupportFragmentManager();
            }

            @Override
            public Context getContext() {
                return SimpleVideoPlayer.this.mDelegate.getActivity();
            }

            @Override
            public boolean isFullScreen() {
                return SimpleVideoPlayer.this.mDelegate.isFullScreen();
            }

            @Override
            public void finish(VideoPlayer player) {
                // The field is cleared only if it still holds this player, so a finish from an
                // older player does not drop a newer one; the finishing player is still stopped
                // and encoded either way.
                if (SimpleVideoPlayer.this.mVideoPlayer == player) {
                    SimpleVideoPlayer.this.mVideoPlayer = null;
                }
                stopAndEncrypt(player);
                if (SimpleVideoPlayer.this.mDelegate != null) {
                    SimpleVideoPlayer.this.mDelegate.finish();
                }
            }
        }).setContainerId(mCoursePlayer.getId()).setConfiguration(mVideoConfiguration).build();


        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener() {
            @Override
            public void onApplicationStart(Object target) {
                handleStart((VideoPlayer) target);
            }

            @Override
            public void onApplicationStop(Object target) {
                handleStop((VideoPlayer) target);

            }

            public void handleStart(VideoPlayer target) {

            }

            public void handleStop(VideoPlayer target) {
                // When the player reports that it stopped, the reference is dropped and its local
                // files are encrypted. Later calls to open or the setters will throw until start
                // runs again.
                if (mVideoPlayer == target) {
                    mVideoPlayer = null;
                    stopAndEncrypt(target);
                }
            }
        });

        // Cover and scale are set before start so that they apply to the first render.
        mVideoPlayer.setCoverUrl(getCoverUrl());

        mVideoPlayer.setScale(getScaleType());

        mVideoPlayer.start();
    }

    /**
     * Accepts null, in which case nothing is stopped or encoded. Remote videos lack the
     * IS_LOCAL_FILE flag and are skipped, so only decoded download files are encoded.
     */
    protected void stopAndEncrypt(VideoPlayer player) {
        if (player != null) {
            player.pause();
            player.stop();
        }

        List<Video> videoList = player != null ? player.getVideoList() : null;
        if (videoList != null) {
            for (Video video : videoList) {
                //注意:播放结束加密
                if (video.getBoolean(OfflineVideoResourceGetter.IS_LOCAL_FILE)) {
                    FileCryptHelper.encode(video.getVideoUrl());
                }
            }
        }

    }


}
