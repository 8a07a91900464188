/*
 * Adapts ReaderPlayer to the course player container. The constructor builds the configuration
 * from configPath, and start stops any current reader, hides the cover and builds a new one. open
 * wraps the provider and opens it at once if the reader is ready, otherwise onApplicationStart
 * opens it later. onApplicationStop and closePlayer clear the reader reference. Fullscreen
 * requests toggle the container and navigation bar, a finish event leaves fullscreen before
 * closing, and stopping encodes PDF files through FileCryptHelper.
 */
package com.nd.hy.android.platform.course.core.player.reader;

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
import com.nd.sdp.ele.android.reader.AppDelegate;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.ReaderConfiguration;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.video.tools.FullScreenTool;

/**
 * 阅读器播放器
 *
 */
public class SimpleReaderPlayer extends AbsPlayer implements PluginApplication.OnApplicationListener<ReaderPlayer> {

    protected ReaderConfiguration mConfiguration;
    protected ReaderPlayer mReaderPlayer;
    protected ContentProvider mContentProvider;
    /**
     * Records the last fullscreen request. The finish handler reads the delegate's state instead.
     */
    protected boolean mFullScreen = false;
    protected boolean mFitWidth = false;

    public static final String READER_DEFAULT_PLUGIN = "hy_rd_configuration.xml";

    public SimpleReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, String configPath) {
        super(delegate, coursePlayer);
        initConfiguration(configPath);
    }

    /**
     * 组件是否撑满
     *
     * @param fitWidth true: 撑满, false:等比例, 默认 false
     */
    public void setFitWidth(boolean fitWidth) {
        mFitWidth = fitWidth;
    }

    @Override
    public void start() {
        // Stopping first makes sure a previous reader is stopped, and its PDF encoded, before the
        // field is replaced.
        stop();
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
        startReaderPlayer();
    }

    @Override
    public void stop() {
        stopAndEncrypt(mReaderPlayer);
    }

    @Override
    public void open(ResourceProvider contentProvider) {
        // The provider is kept so that onApplicationStart can open it if the reader is not ready
        // yet, or if start() has not created mReaderPlayer yet.
        this.mContentProvider = new DocContentProvider(mReaderPlayer, mUserId, mDelegate, contentProvider);
        // mReaderPlayer is handed to DocContentProvider as it is now, which is null if start()
        // hasn't run yet.
        if (this.mReaderPlayer != null && this.mReaderPlayer.isReady()) {
            this.mReaderPlayer.open(mContentProvider);
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        // The bundle is dropped when no reader exists.
        if (this.mReaderPlayer != null) {
            this.mReaderPlayer.setArguments(bundle);
        }
    }

    /**
     * 配置文件
     */
    private void initConfiguration(String configPath) {
        mConfiguration = new ReaderConfiguration.Builder()
                //设置配置文件
                .setPluginPath(configPath)
                .build();
    }


    protected void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder()
                .setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {

                    //播放器截获全屏事件的处理, 进入/退出 全屏
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        mDelegate.setFullScreen(fullScreen);
                        // The container is told first, and the navigation bar is hidden only on
                        // entering fullscreen.
                        mFullScreen = fullScreen;
                        if (fullScreen) {
                            FullScreenTool.hideNavigation(mDelegate.getActivity());
                        } else {
                            FullScreenTool.showNavigation(mDelegate.getActivity());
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

                    @Override
                    public boolean isFullScreen() {
                        return mDelegate.isFullScreen();
                    }

                    //播放器截获停止事件的处理, 如果是全屏先退出全屏, 否则关闭播放器
                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        // In fullscreen, back forces portrait and leaves the reader open. Only a
                        // second finish event closes the player.
                        if (isFullScreen()) {
                            mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mDelegate.setFullScreen(false);
                        } else {//不在全屏上
                            closePlayer();
                        }
                    }
                })
                .setConfiguration(mConfiguration)
                .enableBottomViewPlugin(true)
                .enableFitWidth(mFitWidth)
                .build();
        //监听插件相关事件
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setCoverUrl(getCoverUrl());
        mReaderPlayer.start();
    }

    /**
     * 关闭播放器
     */
    private void closePlayer() {
        stopAndEncrypt(mReaderPlayer);
        // Clearing the field stops later open, setArguments and onApplicationStart from touching
        // the stopped reader.
        mReaderPlayer = null;
        if (mDelegate != null) {
            mDelegate.finish();
        }
    }

    /**
     * Accepts null. For PDF documents the file URI is encoded before the reader is stopped.
     */
    protected void stopAndEncrypt(ReaderPlayer readerPlayer) {
        if (readerPlayer != null) {
            if (readerPlayer.getDocument() != null && readerPlayer.getDocument().getDocType() == Document.Type.PDF) {
                FileCryptHelper.encode(readerPlayer.getDocument().getDocUri());
            }
            readerPlayer.stop();
        }
    }

    @Override
    public void onApplicationStart(ReaderPlayer readerPlayer) {
        // Opens a provider stored by an open() call made before the reader was ready.
        if (mContentProvider != null && mReaderPlayer != null) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    @Override
    public void onApplicationStop(ReaderPlayer readerPlayer) {
        // The reference is dropped so open and setArguments skip the stopped reader.
        mReaderPlayer = null;
    }
}
