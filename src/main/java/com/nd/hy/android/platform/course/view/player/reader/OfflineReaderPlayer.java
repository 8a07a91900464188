/*
 * A reader player for downloaded documents. It builds its ReaderPlayer with an app delegate that
 * stops and encrypts the reader, then finishes the container, whenever full screen is toggled or
 * the reader finishes. stop only finishes the reader. The reader player, delegate, configuration
 * and fit-width fields come from SimpleReaderPlayer.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ReaderPlayer;

/**
 * 离线文档
 *
 * @see SimpleReaderPlayer
 */
public class OfflineReaderPlayer extends SimpleReaderPlayer
{

    public OfflineReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer,
                               boolean fitWidth)
    {
        super(delegate, coursePlayer, fitWidth);
    }

    /**
     * mReaderPlayer is null until startReaderPlayer runs, so calling stop before that does
     * nothing.
     */
    @Override
    public void stop()
    {
        if(mReaderPlayer != null){
            mReaderPlayer.finish();
        }
    }

    @Override
    protected void startReaderPlayer(){
        // The reader is placed in the container whose id is that of the CoursePlayer view.
        mReaderPlayer = new ReaderPlayer.Builder()
                .setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {
                    // Any toggle, whether to full screen or out of it, stops and encrypts the
                    // reader and closes the container; the isFullScreen argument is ignored.
                    @Override
                    public void setFullScreen(boolean isFullScreen) {
                        stopAndEncrypt(mReaderPlayer);
                        OfflineReaderPlayer.this.mDelegate.finish();
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return OfflineReaderPlayer.this.mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return OfflineReaderPlayer.this.mDelegate.getActivity();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return OfflineReaderPlayer.this.mDelegate.isFullScreen();
                    }

                    @Override
                    public void finish(ReaderPlayer me){
                        // 先停止并加密，再关闭页面
                        stopAndEncrypt(me);

                        if(OfflineReaderPlayer.this.mDelegate != null) {

                            OfflineReaderPlayer.this.mDelegate.finish();
                        }
                    }
                })
                .setConfiguration(mConfiguration)
                .enableFitWidth(mFitWidth)
                .build();
        // The application listener and the cover are set before start, so events raised during
        // start reach this player.
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setCoverUrl(getCoverUrl());
        mReaderPlayer.start();
    }
}
