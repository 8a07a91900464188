/*
 * Plays a downloaded video inside the course container and closes the container when the video
 * component finishes or asks to change full screen. initVideoPlayer builds a VideoPlayer whose
 * delegate forwards the fragment manager, context and full-screen state to the container. A
 * listener then clears mVideoPlayer when the player stops, so stop() and a later initVideoPlayer
 * act only on a player that is still live. Teardown in the callbacks goes through stopAndEncrypt,
 * inherited from SimpleVideoPlayer.
 */
package com.nd.hy.android.platform.course.core.player.video;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.video.VideoDelegate;
import com.nd.sdp.ele.android.video.VideoPlayer;

/**
 * Video player for downloaded files; it leaves the screen whenever it closes or full screen is
 * toggled.
 */
public class OfflineVideoPlayer extends SimpleVideoPlayer {
    public OfflineVideoPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, String pluginPath) {
        super(delegate, coursePlayer, pluginPath);
    }


    @Override
    public void stop() {
        // Unlike the delegate callbacks, stop only calls finish on the player; it does not call
        // stopAndEncrypt and does not close the container.
        if (mVideoPlayer != null) {
            mVideoPlayer.finish();
        }
    }


    /**
     * 获取播放器，启动播放
     */
    @Override
    protected void initVideoPlayer() {
        // Stops any earlier player before a new one replaces it, without closing the container.
        if (mVideoPlayer != null) {
            stopAndEncrypt(mVideoPlayer);
        }

        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(new VideoDelegate<ICoursePlayerContainer>(mDelegate) {

                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        // Any change to full screen ends playback, encrypts the local files again
                        // and closes the container; this player has no full-screen mode.
                        stopAndEncrypt(mVideoPlayer);
                        if (mDelegate != null) {
                            mDelegate.finish();
                        }
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        // These getters use mDelegate without a null check, unlike setFullScreen
                        // and finish, so the container must be set while the player runs.
                        return mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return mDelegate.getActivity();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return mDelegate.isFullScreen();
                    }

                    @Override
                    public void finish(VideoPlayer videoPlayer) {
                        // Stops the player the component passes in, which need not be mVideoPlayer
                        // if that field was already replaced or cleared.
                        stopAndEncrypt(videoPlayer);

                        if (mDelegate != null) {
                            mDelegate.finish();
                        }
                    }
                })
                .setContainerId(mCoursePlayer.getId())
                .setConfiguration(mVideoConfiguration)
                .build();

        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener() {
            @Override
            public void onApplicationStart(Object target) {
                onPlayerStarted((VideoPlayer) target);
            }

            @Override
            public void onApplicationStop(Object target) {
                clearVideoPlayer((VideoPlayer) target);
            }

            public void onPlayerStarted(VideoPlayer videoPlayer) {

            }

            // Clears the field whichever player stopped; a stale stop event after a new player was
            // built would clear the new one too.
            public void clearVideoPlayer(VideoPlayer videoPlayer) {
                mVideoPlayer = null;
            }
        });

        // Cover and scale are set before start() so the player uses them from its first frame.
        mVideoPlayer.setCoverUrl(getCoverUrl());
        mVideoPlayer.setScale(getScaleType());
        mVideoPlayer.start();
    }
}
