/*
 * Forwards each message to a listener held only weakly, tagging it with the index given at
 * construction.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class StarHandler extends Handler {
    /**
     * This is passed as the action argument; it stays 0 when the one-argument constructor is used.
     */
    private int mIndex = 0;

    private WeakReference<HandleListener> mListener;

    public StarHandler(int index, HandleListener listener) {
        mIndex = index;
        mListener = new WeakReference<>(listener);
    }

    public StarHandler(HandleListener listener) {
        mListener = new WeakReference<>(listener);
    }

    public <T> T getListener() {
        return mListener == null ? null : (T) mListener.get();
    }


    @Override
    public void handleMessage(Message msg) {
        HandleListener listener = getListener();
        // Once the listener has been garbage collected, messages are dropped without any call.
        if (listener != null) {
            listener.handleMessage(mIndex, msg);
        }
    }

    public interface HandleListener {
        void handleMessage(int action, Message msg);
    }

}
