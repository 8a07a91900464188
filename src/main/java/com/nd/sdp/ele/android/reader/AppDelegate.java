package com.nd.sdp.ele.android.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * The reader's host: where it runs (context, fragment manager) and what it does on a full-screen
 * change and when it finishes. The host is held weakly.
 */
public abstract class AppDelegate<T> {

    protected WeakReference<T> appDelegate;

    public AppDelegate(T appDelegate) {
        super();
        this.appDelegate = new WeakReference<T>(appDelegate);
    }

    public abstract Context getContext();

    public abstract FragmentManager getFragmentManager();

    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean fullScreen);

    /**
     * Stops the reader; hosts override it to close themselves too.
     */
    public void finish(ReaderPlayer readerPlayer) {
        readerPlayer.stop();
    }
}
