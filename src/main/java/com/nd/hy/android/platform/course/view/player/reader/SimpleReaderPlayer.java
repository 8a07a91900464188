/*
 * Hosts a document reader in the course container and ties its life cycle to the container's.
 * start() stops any earlier reader, builds a configuration from the reader_configuration.xml
 * plugin path and starts a new ReaderPlayer. open() wraps the resource in a DocContentProvider. It
 * opens the provider at once if the reader is ready; otherwise onApplicationStart opens it when
 * the reader starts. Stopping through stop() or closePlayer goes through stopAndEncrypt, which
 * encodes the document file again if it is a PDF.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderConfiguration;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.model.Document;

public class SimpleReaderPlayer extends AbsPlayer implements PluginApplication.OnApplicationListener<ReaderPlayer> {
    protected ReaderPlayer mReaderPlayer;
    protected ReaderConfiguration mConfiguration;
    protected ContentProvider mContentProvider;

    /**
     * Last full-screen state given to the container; it is sent as the previous state on the next
     * change.
     */
    protected boolean mFullScreen = false;
    /**
     * Set only by the second constructor and read once, when the reader is built.
     */
    protected boolean mFitWidth   = false;

    public SimpleReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
    }

    public SimpleReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, boolean fitWidth) {
        super(delegate, coursePlayer);
        mFitWidth = fitWidth;
    }

    @Override
    public void start() {
        // Stopping first makes sure an earlier reader's PDF is encoded and the reader stopped
        // before it is replaced.
        stop();
        initConfiguration();
        startReaderPlayer();
    }

    @Override
    public void stop() {
        stopAndEncrypt(mReaderPlayer);
    }

    @Override
    public void open(ResourceProvider contentProvider) {
        mContentProvider = new DocContentProvider(mDelegate, contentProvider);
        // mReaderPlayer is null until start() has run; the provider then waits for the reader.
        if (mReaderPlayer != null && mReaderPlayer.isReady()) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Both this method and setArguments use mReaderPlayer without a null check, so call them
        // only between start() and a stop event.
        mReaderPlayer.setFullScreen(isFullScreen);
    }

    @Override
    public void setArguments(Bundle bundle) {
        mReaderPlayer.setArguments(bundle);
    }

    /**
     * 初始化配置
     */
    private void initConfiguration() {
        mConfiguration = new ReaderConfiguration.Builder()
                .setPluginPath("reader_configuration.xml")
                .build();
    }

    /**
     * 获取播放器
     */
    protected void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder()
                .setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {

                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        // The container gets both the new and the old state, and only then is the
                        // new state recorded.
                        mDelegate.setFullScreen(fullScreen, mFullScreen);
                        mFullScreen = fullScreen;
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

                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        // A finish request in full screen only returns to portrait and normal
                        // size. For example, the first back request leaves full screen and the
                        // second closes the player and the container.
                        if (isFullScreen()) {
                            mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mDelegate.setFullScreen(false, false);
                            mFullScreen = false;
                        } else {
                            closePlayer();
                        }
                    }
                })
                .setConfiguration(mConfiguration)
                .enableBottomViewPlugin(true)
                .enableFitWidth(mFitWidth)
                .build();

        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setCoverUrl(getCoverUrl());
        mReaderPlayer.start();
    }

    private void closePlayer() {
        stopAndEncrypt(mReaderPlayer);
        // Clearing the field means a later stop() passes null to stopAndEncrypt, which does
        // nothing, so the file is not handled twice.
        mReaderPlayer = null;
        if (mDelegate != null) {
            mDelegate.finish();
        }
    }

    /**
     * 停止播放器并加密文件
     *
     * @param readerPlayer
     */
    protected void stopAndEncrypt(ReaderPlayer readerPlayer) {

        if (readerPlayer != null) {

            // Only PDF documents are encoded again; readers showing other types are just stopped.
            if (readerPlayer.getDocument() != null
                    && readerPlayer.getDocument().getDocType() == Document.Type.PDF) {
                FileCryptHelper.encode(readerPlayer.getDocument().getDocUri());
            }
            readerPlayer.stop();
        }
    }

    @Override
    public void onApplicationStart(ReaderPlayer readerPlayer) {

        // Opens the provider stored by an earlier open(); if open() has not yet run, it opens the
        // provider itself once the reader is ready.
        if (mContentProvider != null && mReaderPlayer != null) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    @Override
    public void onApplicationStop(ReaderPlayer target) {
        // Drops the reference when the reader stops on its own, so open() waits for a new start.
        mReaderPlayer = null;
    }

}
