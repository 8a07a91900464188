/*
 * An abstract bridge between a video player and the host app. Subclasses supply the context, the
 * fragment manager and the full-screen state. The host of type T is held weakly, so its get() may
 * return null once the host is collected.
 */
package com.nd.hy.android.video;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.sdp.ele.android.video.VideoPlayer;

import java.lang.ref.WeakReference;

/***
 * 有关视频的服务需要的App
 */
public abstract class VideoDelegate<T> {
    
    protected WeakReference<T> appDelegate;

    public VideoDelegate(T appDelegate) {
        super();
        this.appDelegate = new WeakReference<T>(appDelegate);
    }

    public abstract Context getContext();

    public abstract FragmentManager getFragmentManager();

    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean fullScreenFlag);

    public void finish(VideoPlayer videoPlayer) {
        videoPlayer.stop();
    }

}
