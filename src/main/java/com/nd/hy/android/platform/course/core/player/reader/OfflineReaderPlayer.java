/*
 * Offline variant of SimpleReaderPlayer that rebuilds the reader with a delegate where both a
 * fullscreen request and a finish event stop the reader through stopAndEncrypt and then finish the
 * container. Its stop asks the reader to finish rather than stopping it directly, and the bottom
 * view plugin is not enabled.
 */
package com.nd.hy.android.platform.course.core.player.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.sdp.ele.android.reader.AppDelegate;
import com.nd.sdp.ele.android.reader.ReaderPlayer;

/**
 * 阅读器离线播放
 *
 */
public class OfflineReaderPlayer extends SimpleReaderPlayer {

    public OfflineReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, String configPath) {
        super(delegate, coursePlayer, configPath);
    }

    /**
     * Because the inherited start() calls stop() first, restarting finishes any existing reader
     * before a new one is built.
     */
    @Override
    public void stop() {
        if (mReaderPlayer != null) {
            mReaderPlayer.finish();
        }
    }

    @Override
    protected void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder()
                .setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {

                    //播放器截获全屏事件的处理, 关闭播放器
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        // Any fullscreen toggle, whether entering or leaving, closes the offline
                        // player instead of resizing it.
                        stopAndEncrypt(mReaderPlayer);
                        mDelegate.finish();
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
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

                    //播放器截获停止事件, 关闭播放器
                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        stopAndEncrypt(readerPlayer);
                        if (mDelegate != null) {
                            mDelegate.finish();
                        }
                    }
                })
                .setConfiguration(mConfiguration)
                .enableFitWidth(mFitWidth)
                .build();
        // Registering this lets the inherited onApplicationStart open a content provider passed to
        // open() earlier.
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setCoverUrl(getCoverUrl());
        mReaderPlayer.start();
    }

}
